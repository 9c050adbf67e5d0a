/*
 * Extends XUnit with an initInject setup method for new test cases.
 */
package com.draronia.ablib.test;

public interface XUnit2 extends XUnit{
	/**
	 * 初始化新的测试例
	 */
	public void initInject();
}
