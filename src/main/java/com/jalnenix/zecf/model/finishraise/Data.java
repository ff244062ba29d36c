/*
 * Wrapper holding one Borrow page. getBorrow returns null until it is set.
 */
package com.jalnenix.zecf.model.finishraise;

/**
 * 已完成的投资
 */
public class Data {

	private Borrow borrow;

	public void setBorrow(Borrow borrow) {
		this.borrow = borrow;
	}

	public Borrow getBorrow() {
		return borrow;
	}

}
