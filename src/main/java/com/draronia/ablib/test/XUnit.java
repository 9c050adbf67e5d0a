/*
 * Test interface with one no-argument test method, testX.
 */
package com.draronia.ablib.test;

public interface XUnit {
	/**
	 * 测试早期时的用力
	 */
	public void testX();
}
