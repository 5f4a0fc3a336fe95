/*
 * Stand-in for the Facebook SDK (not served by the registry): only the members the app calls.
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
