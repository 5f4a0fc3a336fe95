/*
 * An empty class with no fields or methods.
 */
package com.solberen.blindspot.managers;

public class BsMessageGenerator {}
