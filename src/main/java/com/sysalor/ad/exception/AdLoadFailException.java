package com.sysalor.ad.exception;

/**
 * Thrown for a failed load so that the load flow can retry it.
 */
public class AdLoadFailException extends Exception {
}
