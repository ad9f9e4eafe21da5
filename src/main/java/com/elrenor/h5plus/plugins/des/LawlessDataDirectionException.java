package com.elrenor.h5plus.plugins.des;

/**
 * 定义一个异常，用来在数据方向很怪异的情况下抛出
 */
public class LawlessDataDirectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public LawlessDataDirectionException() {
		super();
	}

	public LawlessDataDirectionException(String detailMessage) {
		super(detailMessage);
	}
}
