/*
 * Handles strings of the form "/Date(ms±hhmm)/". Parsing skips the six-character prefix, reads the
 * millisecond count and ignores any offset that follows. Writing appends the default zone's raw
 * offset, so a -5:30 zone gives "-0530".
 */
package com.prilevex.serialization;

import com.prilevex.DateTime;

import java.util.TimeZone;

public class MsDateParser extends DateParser {

	@Override
	protected DateTime deserializeOverride() {
		this.skip("/Date(");
		long timestamp = this.readLong();
		return new DateTime(timestamp);
	}

	@Override
	public String serialize(DateTime date) {
		int timeZoneOffset = TimeZone.getDefault().getRawOffset();
		int passedOffsetMillis = Math.abs(timeZoneOffset) / 1000;
		int hour = (int)Math.floor(passedOffsetMillis / 3600.0f);
		int minute = (passedOffsetMillis - hour * 3600) / 60;
		return String.format("/Date(%d%s%02d%02d)/", 
		                     date.getTime(), 
		                     timeZoneOffset >= 0 ? "+" : "-",
		                     hour,
		                     minute);
	}

}
