/*
 * Reads and writes ISO-style timestamps of the form year-month-dayThour:minute:second, with an
 * optional fraction and either 'Z' or a signed hh:mm offset. Parsing steps through the fields with
 * the inherited readers and skips one character per separator. Writing always uses three
 * millisecond digits.
 */
package com.prilevex.serialization;

import com.prilevex.DateTime;

import java.util.TimeZone;

public class IsoDateParser extends DateParser {

	@Override
	protected DateTime deserializeOverride() {
		int year, month, day, hour, minute;
		float second;
		int timeZoneOffset = 0;
		
		year = this.readInteger();
		this.skip('-');
		month = this.readInteger();
		this.skip('-');
		day = this.readInteger();
		this.skip('T');
		hour = this.readInteger();
		this.skip(':');
		minute = this.readInteger();
		this.skip(':');
		second = this.readFloat();
		// 'Z' leaves the offset at zero. Otherwise '+' gives sign 1 and any other character gives
		// -1, and "+05:30" gives 1000 * (5*3600 + 30*60) = 19800000 ms. Text that ends right after
		// the seconds makes current() throw.
		if (this.current() != 'Z') {
			int sign = this.current() == '+' ? 1 : -1;
			this.skip(this.current());
			int offsetHour = this.readInteger();
			this.skip(':');
			int offsetMinute = this.readInteger();
			timeZoneOffset = sign * 1000 * (offsetHour * 3600 + offsetMinute * 60);
		}

		// Seconds of 12.345 give 12 and, from the float remainder, about 345 milliseconds,
		// truncated rather than rounded.
		return new DateTime(year,
														 month,
														 day,
														 hour,
														 minute,
														 (int)Math.floor(second),
														 (int)((second - Math.floor(second)) * 1000),
														 timeZoneOffset);
	}

	@Override
	public String serialize(DateTime date) {
		// The offset is the device's default zone offset at the date, daylight saving included, as
		// the fields are. For example, -19800000 ms gives 19800 s, which is written as "-05:30".
		int timeZoneOffset = TimeZone.getDefault().getOffset(date.getTime());
		int passedOffsetMillis = Math.abs(timeZoneOffset) / 1000;
		int hour = (int)Math.floor(passedOffsetMillis / 3600.0f);
		int minute = (passedOffsetMillis - hour * 3600) / 60;
		return String.format("%d-%02d-%02dT%02d:%02d:%02d.%03d%s%02d:%02d", 
		                     date.getYear(),
		                     date.getMonth(),
		                     date.getDay(),
		                     date.getHour(),
		                     date.getMinute(),
		                     date.getSecond(),
		                     date.getMillisecond(),
		                     timeZoneOffset >= 0 ? "+" : "-",
		                     hour,
		                     minute);
	}

}
