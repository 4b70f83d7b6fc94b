/*
 * Checked exception for JSON failures, carrying a message or a wrapped cause.
 */
package com.quasator.cclib.json;

public class JsonException extends Exception {
    public JsonException(String msg) {
        super(msg);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
