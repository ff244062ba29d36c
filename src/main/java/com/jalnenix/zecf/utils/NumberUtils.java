/*
 * Formats prices to two decimals, turns Unix timestamps in seconds into date strings in the
 * default time zone, and makes random UUIDs without dashes.
 */
package com.jalnenix.zecf.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class NumberUtils {

	public static String formatPrice(double d) {
		// At least one integer digit and exactly two decimals: 5 gives 5.00, and 0.125 gives 0.12
		// under the default half-even rounding.
		DecimalFormat df = new DecimalFormat("##############0.00");

		return df.format(d);
	}
	public static String formatDateTime(long dateNum) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Input is in seconds, so it is scaled to milliseconds; 86400 gives one day after the
		// epoch.
		return sdf.format(new Date(dateNum * 1000));
	}

	public static String formatDateTimeShort(long dateNum) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(new Date(dateNum * 1000));
	}
	public static String formatYear(long dateNum) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
		return sdf.format(new Date(dateNum * 1000));
	}

	public static String formatDate(long dateNum) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		return sdf.format(new Date(dateNum * 1000));
	}
	public static String getUUID() {
		// 36 characters with dashes become 32.
		String s = UUID.randomUUID().toString();
		// 去掉“-”符号
		return s.trim().replaceAll("-", "");
	}



}
