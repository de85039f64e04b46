package com.ixvonix.lib;

/**
 * 输出的数据信息
 * @param <T> 数据类型
 */
public interface Supplier2<T> {
	/** 获得数据 */
	T get();
}
