/*
 * Unchecked exception type with an optional message, so throwing methods need not declare it.
 */
package com.github.selsarix.submerge.api.parser.exception;

public class InvalidColorCode extends RuntimeException {

	private static final long serialVersionUID = -4904697807940273825L;

	public InvalidColorCode() {
	}
	
	public InvalidColorCode(String message) {
		super(message);
	}
}
