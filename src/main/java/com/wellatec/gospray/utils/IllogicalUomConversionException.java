/*
 * Checked exception whose only state is the message given to its constructor.
 */
package com.wellatec.gospray.utils;

public class IllogicalUomConversionException extends Exception {
    public IllogicalUomConversionException(String message) {
        super(message);
    }
}
