/*
 * String helpers for key building: a char-array reversal, two split-and-reverse rearrangements
 * built on it, and random letter and alphanumeric generators. The split methods throw
 * StringIndexOutOfBoundsException when the position exceeds the length. Null or empty input gives
 * "".
 */
package com.zaldenia.sdk.common.http;

import android.text.TextUtils;

import java.util.Random;

public class StringScrambler {

	public static String reverse(String orginstr) {
		if (TextUtils.isEmpty(orginstr)) {
			return "";
		}
		char[] orgin = orginstr.toCharArray();
		char temp;
		int len = orgin.length;
		// Swaps pairs from both ends toward the middle; for odd lengths the centre character stays
		// put, e.g. "abc" becomes "cba".
		for (int i = 0; i < len / 2; i++) {
			temp = orgin[i];
			orgin[i] = orgin[len - 1 - i];
			orgin[len - 1 - i] = temp;
		}
		return String.valueOf(orgin);
	}

	/**
	 * 整体翻转后在 location 处分成两段，再分别翻转并拼接。
	 * @param orginstr 原字符串
	 * @param location 分段位置
	 * @return 处理后的字符串
	 */
	public static String reverseSegments(String orginstr, int location) {
		if (TextUtils.isEmpty(orginstr)) {
			return "";
		}
		// 这字符串翻转之后，
		String segment = reverse(orginstr);
		// location counts from the start of the reversed string. "abcdef" with 2 reverses to
		// "fedcba", splits into "fe" and "dcba", and returns "ef" + "abcd" = "efabcd".
		String substring = segment.substring(0, location);
		String substring2 = segment.substring(location);

		String reverse = reverse(substring);
		String reverse2= reverse(substring2);

		return reverse + reverse2;

	}

	public static String scrambleSegments(String original, int location) {
		if (TextUtils.isEmpty(original)) {
			return "";
		}
		// With location 2, "abcdef" splits into "ab" and "cdef". These reverse to "ba" and "fedc",
		// join as "bafedc", and reverse again to "cdefab", which is a left rotation by location.
		String segmentFirst = original.substring(0, location);
		String segmentSecond = original.substring(location);
		String scrambleFirst = reverse(segmentFirst);

		String scrambleSec = reverse(segmentSecond);

		String all = scrambleFirst + scrambleSec;
		String allBack = reverse(all);
		return allBack;
	}

	// 获得一个随机字母
	public static String randomLetter() {
		// Math.random() lies in [0,1), so times 26 plus 97 truncates to 97..122, the lowercase
		// ASCII letters.
		int intVal = (int) (Math.random() * 26 + 97);
		return "" + (char) intVal;
	}

	// 获得一个 n位随机字符串
	public static String randomAlphanumeric(int slen) {
		StringBuilder sb = new StringBuilder();
		Random ran = new Random();
		int tmp = 0;
		String temp = null;
		for (int i = 0; i < slen; i++) {
			// Each position is independently a letter, upper or lower case with equal chance, or a
			// digit 0-9, so about half the output is digits.
			tmp = ran.nextInt(2) % 2 == 0 ? 65 : 97; // 大写字母还是小写字母
			temp = ran.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字
			if ("char".equalsIgnoreCase(temp)) {
				sb.append((char) (ran.nextInt(26) + tmp));
			} else if ("num".equalsIgnoreCase(temp)) {
				sb.append(String.valueOf(ran.nextInt(10)));
			}
		}
		return sb.toString();
	}
}
