/*
 * Turns a string into a list of tokens in input order. Each character pinyin4j can read becomes
 * its own token with its first toneless lowercase reading. Each run of other characters becomes
 * one token whose target equals its source. A single shared instance holds the output format,
 * which the constructor sets once.
 */
package com.telravo.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;

/**
 * Splits a name into tokens: each Chinese character with its pinyin (first reading, no tone), and
 * each run of other characters (spaces dropped) as it is.
 */
public class HanziToPinyin {

	private static final HanziToPinyin instance = new HanziToPinyin();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;

		public int type;
		/** The characters of the name. */
		public String source;
		/** Their pinyin; for other characters the same as source. */
		public String target;

		Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the letter ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<>();
		StringBuilder other = new StringBuilder();
		// Input "ab c", then one Chinese character, then "d", gives LATIN "ab", LATIN "c", one
		// PINYIN token and LATIN "d". A space ends the current run and is itself dropped.
		for (char c : input.toCharArray()) {
			String pinyin = pinyinOf(c);
			if (pinyin == null && c != ' ') {
				other.append(c);
				continue;
			}
			if (other.length() > 0) {
				tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
				other.setLength(0);
			}
			if (pinyin != null) {
				tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
			}
		}
		if (other.length() > 0) {
			tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
		}
		return tokens;
	}

	private String pinyinOf(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// A character with several readings yields only the first. Non-Chinese characters and
			// format errors give null, so they join the current run of other characters.
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (Exception e) {
			return null;
		}
	}
}
