/*
 * Base unchecked exception that the ASS and SRT variants extend; its constructors pass the message
 * and cause straight to RuntimeException.
 */
package com.github.selsarix.submerge.api.parser.exception;

public class InvalidSubException extends RuntimeException {

	private static final long serialVersionUID = -8431409375872882596L;

	public InvalidSubException() {
	}
	
	public InvalidSubException(String message) {
		super(message);
	}

	public InvalidSubException(String message, Throwable cause) {
		super(message, cause);
	}
}
