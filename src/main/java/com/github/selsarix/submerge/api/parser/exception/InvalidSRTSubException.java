/*
 * Unchecked exception for SRT input that extends InvalidSubException, so a handler catching
 * InvalidSubException also catches it; it can carry a message and a cause.
 */
package com.github.selsarix.submerge.api.parser.exception;

public class InvalidSRTSubException extends InvalidSubException {
	
	private static final long serialVersionUID = -8672533341983848962L;

	public InvalidSRTSubException() {
	}

	public InvalidSRTSubException(String message) {
		super(message);
	}

	public InvalidSRTSubException(String message, Throwable cause) {
		super(message, cause);
	}
}
