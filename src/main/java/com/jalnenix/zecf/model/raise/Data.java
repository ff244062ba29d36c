/*
 * Wraps a single Borrow object behind a plain getter and setter.
 */
package com.jalnenix.zecf.model.raise;

public class Data {

	private Borrow borrow;

	public void setBorrow(Borrow borrow) {
		this.borrow = borrow;
	}

	public Borrow getBorrow() {
		return borrow;
	}

}
