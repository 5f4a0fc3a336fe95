/*
 * Checked exception that offers the four standard Exception constructors: no arguments, a message,
 * a message with a cause, or a cause alone. Because it is checked, any method that throws it must
 * declare it.
 */
package com.solberen.blindspot.activities;

public class UnsupportedNumberException extends java.lang.Exception {

    public UnsupportedNumberException() {
        super();
    }

    public UnsupportedNumberException(String detailMessage) {
        super(detailMessage);
    }

    public UnsupportedNumberException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UnsupportedNumberException(Throwable throwable) {
        super(throwable);
    }
}
