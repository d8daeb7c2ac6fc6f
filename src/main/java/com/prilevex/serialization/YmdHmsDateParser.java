/*
 * Reads "year-month-day" or "year-month-day hour:minute:second" text and returns a date-only
 * DateTime when the text ends after the day. Separators are skipped, not checked. serialize defers
 * to DateTime.toString.
 */
package com.prilevex.serialization;

import com.prilevex.DateTime;

public class YmdHmsDateParser extends DateParser {

	@Override
	protected DateTime deserializeOverride() {
		int year, month, day, hour, minute, second;
		year = this.readInteger();
		this.skip('-');
		month = this.readInteger();
		this.skip('-');
		day = this.readInteger();
		if (this.isEndOfText()) {
			return new DateTime(year, month, day);
		}
			
		this.skip(' ');
		hour = this.readInteger();
		this.skip(':');
		minute = this.readInteger();
		this.skip(':');
		second = this.readInteger();
		return new DateTime(year, month, day, hour, minute, second, 0);
	}

	@Override
	public String serialize(DateTime date) {
		return date.toString();
	}

}
