/*
 * Checked exception carrying only the underlying cause of a failed API call.
 */
package com.kontakt.sdk.core.exception;

/**
 * A call to the cloud API failed: the cause tells whether by status, I/O or an unreadable response.
 */
public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
