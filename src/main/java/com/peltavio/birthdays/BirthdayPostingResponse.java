/*
 * Read-only view of a posting reply: isOk gives the success flag, false unless filled in, and
 * getMessage its text.
 */
package com.peltavio.birthdays;

import java.io.Serializable;

/**
 * Reply to posting a birthday wish.
 */
public class BirthdayPostingResponse implements Serializable {
    private boolean isOk;
    private String message;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }
}
