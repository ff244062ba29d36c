/*
 * Holds one percent value as an unparsed String, null until set.
 */
package com.jalnenix.zecf.model.monthbill;

/**
 * 车辆众筹所占比例
 */
public class Bus {

	private String percent;

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getPercent() {
		return percent;
	}

}
