/*
 * Unchecked exception that either carries nothing or wraps an underlying Throwable as its cause.
 */
package com.github.selsarix.submerge.api.parser.exception;

public class InvalidFileException extends RuntimeException {

	private static final long serialVersionUID = -943455563476464982L;
	
	public InvalidFileException() {
	}

	public InvalidFileException(Throwable couse) {
		super(couse);
	}
}
