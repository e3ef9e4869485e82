/*
 * Checks contact strings against fixed patterns. Each check returns false for null, and each
 * pattern must match the whole string.
 */
package com.syrilin.suggestfeedback;

import java.util.regex.Pattern;

/**
 * 联系方式校验：邮箱、手机号、QQ号
 */
public class ContactValidator {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 中国大陆手机号：1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/** QQ号：5到11位数字，不以0开头 */
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

	public static boolean isNotEmpty(String s) {
		// Text of only whitespace counts as empty, so "  " gives false.
		return s != null && s.trim().length() > 0;
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	public static boolean isPhone(String s) {
		return s != null && PHONE.matcher(s).matches();
	}

	public static boolean isQq(String s) {
		return s != null && QQ.matcher(s).matches();
	}
}
