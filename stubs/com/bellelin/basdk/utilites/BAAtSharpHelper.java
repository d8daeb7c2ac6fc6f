// Replacement for the IM SDK (com.bellelin.basdk): keeps track of the @user and #topic tokens typed into the
// chat input, so that they are deleted and selected as a whole and sent as BTF <at>/<sharp> parts.
package com.bellelin.basdk.utilites;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BAAtSharpHelper {

	public class BTSelection {
		public int mStart;
		public int mEnd;
	}

	private static class Token {
		int start;
		int end;
		int type;
		String content;
	}

	private final List<Token> tokens = new ArrayList<>();
	private CharSequence text;

	/**
	 * Follows a change of the input (arguments of TextWatcher.onTextChanged): tokens after the change
	 * move, tokens it touches are dropped, and inserted text becomes a token when type is 1 (@) or 2 (#);
	 * content is "id;name".
	 */
	public void changeToBTF(CharSequence s, int start, int before, int count, int type, String content) {
		text = s;
		Iterator<Token> it = tokens.iterator();
		while (it.hasNext()) {
			Token t = it.next();
			if (t.end <= start) {
				continue;
			}
			if (t.start >= start + before) {
				t.start += count - before;
				t.end += count - before;
			} else {
				it.remove();
			}
		}
		if (type != 0 && count > 0 && content != null && !content.isEmpty()) {
			Token t = new Token();
			t.start = start;
			t.end = start + count;
			t.type = type;
			t.content = content;
			tokens.add(t);
		}
	}

	/** Characters to delete before the cursor to remove a whole token (with its @ or #); -1 for none. */
	public int getDelCount(int cursor) {
		for (Token t : tokens) {
			if (t.end == cursor) {
				int start = t.start;
				if (start > 0 && text != null && start <= text.length() && isMark(text.charAt(start - 1))) {
					start--;
				}
				return cursor - start;
			}
		}
		return -1;
	}

	/** The selection with each end moved out of any token it falls in. */
	public BTSelection getNewSelection(BTSelection selection) {
		BTSelection result = new BTSelection();
		result.mStart = outOfToken(selection.mStart);
		result.mEnd = outOfToken(selection.mEnd);
		return result;
	}

	private int outOfToken(int pos) {
		for (Token t : tokens) {
			if (pos > t.start && pos < t.end) {
				return t.end;
			}
		}
		return pos;
	}

	private static boolean isMark(char c) {
		return c == '@' || c == '＠' || c == '#';
	}

	/** The BTF parts of the input text: tokens as <at>/<sharp>, the rest as <Text>. */
	public String toBTF(String input) {
		List<Token> sorted = new ArrayList<>(tokens);
		sorted.sort((a, b) -> a.start - b.start);
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		for (Token t : sorted) {
			if (t.start < pos || t.end > input.length()) {
				continue;
			}
			int textEnd = t.start > pos && isMark(input.charAt(t.start - 1)) ? t.start - 1 : t.start;
			if (textEnd > pos) {
				sb.append(BAUtil.btfPart("Text", input.substring(pos, textEnd)));
			}
			sb.append(BAUtil.btfPart(t.type == 2 ? "sharp" : "at", t.content));
			pos = t.end;
		}
		if (pos < input.length()) {
			sb.append(BAUtil.btfPart("Text", input.substring(pos)));
		}
		return sb.toString();
	}
}
