/*
 * Checked exception thrown by the SNMP actions, carrying the failed call as its cause.
 */
package com.zallelix.common.base;

/**
 * 公共模块的业务异常
 */
public class MyException extends Exception {

	private static final long serialVersionUID = 1L;

	public MyException(String message, Throwable cause) {
		super(message, cause);
	}
}
