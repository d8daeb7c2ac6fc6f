/*
 * Turns date strings into DateTime values with a small cursor-based reader that three format
 * subclasses share. A caller picks a parser with getParserForDate and then calls deserialize. That
 * call resets the position, text and length fields and hands off to the subclass's
 * deserializeOverride, which walks the text with the protected read and skip helpers. The three
 * parsers are static single instances that keep this cursor between calls, so one parse must
 * finish before the next one on the same parser starts.
 */
package com.prilevex.serialization;

import com.prilevex.DateTime;

public abstract class DateParser {

	/**Microsoft 格式的日期*/
	private static MsDateParser ms = new MsDateParser();
	/**ISO 格式的日期*/
	private static IsoDateParser iso = new IsoDateParser();
	/**'-'字符分割的日期*/
	private static YmdHmsDateParser ymdhms = new YmdHmsDateParser();

	private int position;
	private int length;
	private String text;
	
	public DateTime deserialize(String date) {
		this.position = 0;
		this.text = date;
		this.length = date.length();
		
		return this.deserializeOverride();
	}
	
	/**
	 * The character argument is not checked: the cursor moves one place, so the expected separator
	 * is assumed to be there.
	 */
	protected void skip(char ch) {
		this.position += 1;
	}

	protected void skip(String str) {
		this.position += str.length();
	}

	protected char current() {
		return this.text.charAt(this.position);
	}
	
	protected boolean isEndOfText() {
		return this.position >= this.length;
	}
	
	protected float readFloat() {
		int intPart = 0;
		int decimalPart = 0;
		int decimalDividend = 1;
		boolean isDecimal = false;
		int charCode;
		while (this.position <= this.length - 1) {
			charCode = this.current();
			// Codes 48 to 57 are '0' to '9' and 46 is '.'. Only the first dot is accepted, so
			// "12.5.3" reads as 12.5 and stops at the second dot.
			if ((charCode >= 48 && charCode <= 57) || !isDecimal && charCode == 46) {
				if (charCode == 46) {
					isDecimal = true;
				} else {
					if (isDecimal) {
						decimalPart = decimalPart * 10 + (charCode - 48);
						decimalDividend *= 10;
					} else {
						intPart = intPart * 10 + (charCode - 48);
					}
				}
			} else {
				break;
			}
			this.position++;
		}

		return intPart + (float)decimalPart / (float)decimalDividend;
	}

	protected int readInteger() {
		int intPart = 0;
		int charCode;
		while (this.position <= this.length - 1) {
			charCode = this.current();
			if (charCode >= 48 && charCode <= 57) {
				intPart = intPart * 10 + (charCode - 48);
			} else {
				break;
			}
			this.position++;
		}

		return intPart;
	}
	
	protected long readLong() {
		long intPart = 0;
		int charCode;
		while (this.position <= this.length - 1) {
			charCode = this.current();
			if (charCode >= 48 && charCode <= 57) {
				intPart = intPart * 10 + (charCode - 48);
			} else {
				break;
			}
			this.position++;
		}

		return intPart;
	}

	public abstract String serialize(DateTime date);

	protected abstract DateTime deserializeOverride();

	public static DateParser getParserForDate(String date) {
		// Text starting with '/' is the Microsoft form, any 'T' means ISO, and anything else is
		// year-month-day. An empty string throws at charAt(0).
		if (date.charAt(0) == '/') {
			return ms;
		} else if (date.contains("T")) {
			return iso;
		} else {
			return ymdhms;
		}
	}

}
