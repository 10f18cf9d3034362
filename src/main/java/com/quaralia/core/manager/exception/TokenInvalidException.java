/*
 * Checked exception that carries only a message, with no cause or code.
 */
package com.quaralia.core.manager.exception;

/**
 * Token 失效且刷新失败
 */
public class TokenInvalidException extends Exception {

    public TokenInvalidException(String message) {
        super(message);
    }
}
