/*
 * Wraps a single Borrow, which is null until setBorrow runs.
 */
package com.jalnenix.zecf.model.holdraise;

public class Data{

	private Borrow borrow;

	public void setBorrow(Borrow borrow){
	 this.borrow = borrow;
	}

	public Borrow getBorrow(){
	 return borrow;
	}

}
