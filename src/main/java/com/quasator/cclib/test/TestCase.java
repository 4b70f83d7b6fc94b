/*
 * Base of the self-tests: test reports pass or fail, and print writes any object to standard
 * output.
 */
package com.quasator.cclib.test;

public abstract class TestCase {
	public abstract boolean test();
	
	public void print(Object o)
	{
		System.out.println(o);
	}
}
