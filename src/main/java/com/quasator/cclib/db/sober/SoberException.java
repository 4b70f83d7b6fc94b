/*
 * Single checked exception carrying either a message or a wrapped cause.
 */
package com.quasator.cclib.db.sober;

/**
 * SOBER操作中的异常统一包装为此异常。
 */
public class SoberException extends Exception {
	public SoberException(String s){
		super(s);
	}
	public SoberException(Throwable e) {
		super(e);
	}
}
