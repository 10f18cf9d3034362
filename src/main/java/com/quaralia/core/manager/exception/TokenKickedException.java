package com.quaralia.core.manager.exception;

/**
 * 账号被踢或被停用
 */
public class TokenKickedException extends Exception {
}
