package com.draronia.ablib.types;

/**
 * 数据类型的标示接口
 */
public interface AbType {
}
