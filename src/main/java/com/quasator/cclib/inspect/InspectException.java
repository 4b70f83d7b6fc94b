/*
 * Checked exception for inspection failures, built from a message or a wrapped cause.
 */
package com.quasator.cclib.inspect;

public class InspectException extends Exception {

    public InspectException(String string) {
        super(string);
    }

    public InspectException(Throwable e) {
        super(e);
    }
}
