package com.oroinc.text.regex;

public class r extends Exception {
    /**
     * Constructs an exception.
     * @param message  The message explaining the error.
     */
    public r(String message) {
        super(message);
    }

    /**
     * Constructs an exception.
     */
    public r() {
    }
}
