/*
 * Holds the reply to a borrow call; its message comes back as the toast text.
 */
package com.prilano.services.model;

public class ResponseApi {
    private String message;

    public String getMessage() {
        return message;
    }
}
