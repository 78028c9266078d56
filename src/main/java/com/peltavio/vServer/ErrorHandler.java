/*
 * Turns a failure into a user-facing message: an IOException gets a fixed no-connection text,
 * anything else its localized message, which can be null.
 */
package com.peltavio.vServer;

import java.io.IOException;

/**
 * Error handler class for common error messages.
 */
public class ErrorHandler {
    public static String getErrorMessage(Throwable t) {
        if (t instanceof IOException) {
            return "No internet. Please check your network status and try again.";
        } else {
            return t.getLocalizedMessage();
        }
    }
}
