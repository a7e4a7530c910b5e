/*
 * Unchecked exception for ASS subtitle input, carrying an optional message up to
 * InvalidSubException.
 */
package com.github.selsarix.submerge.api.parser.exception;

public class InvalidAssSubException extends InvalidSubException {

	private static final long serialVersionUID = 8942033846085284666L;

	public InvalidAssSubException() {
	}
	
	public InvalidAssSubException(String message) {
		super(message);
	}
}
