/*
 * Holds one percent value as an unparsed String, null until set.
 */
package com.jalnenix.zecf.model.monthbill;

/**
 * 其他众筹所占比例
 */
public class Parking {

	private String percent;

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getPercent() {
		return percent;
	}

}
