package com.syrilin.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules on addresses: whether two pages are on one site, the form the video white list uses, and
 * turning what the user typed into an address to load.
 */
public class AdRuleMatcher {

	/** The search used when the caller names none; %s takes the encoded words. */
	public static final String DEFAULT_SEARCH_TEMPLATE = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=%s";

	/** Input that already carries one of these schemes is loaded as it is. */
	private static final Pattern URI_WITH_SCHEME = Pattern.compile(
			"(?i)((?:http|https|file|ftp)://|(?:about|data|javascript):)(.*)", Pattern.DOTALL);

	/**
	 * True when both addresses are on the same host, e.g. two pages of one site. False when
	 * either has no host.
	 */
	public static boolean matches(String last, String url) {
		String lastHost = normalizeUrl(last);
		return lastHost != null && lastHost.equals(normalizeUrl(url));
	}

	/**
	 * The lower-case host of the address, the form the WhiteUrlForVideo entries are written in:
	 * "http://M.Example.com/v/1.html" gives "m.example.com". Null for null or an address without
	 * a host.
	 */
	public static String normalizeUrl(String url) {
		if (url == null) {
			return null;
		}
		String host = Uri.parse(url.trim()).getHost();
		return host == null ? null : host.toLowerCase(Locale.ROOT);
	}

	/**
	 * An address is returned as one to load: with a scheme it is kept (the scheme lower-cased),
	 * a bare host such as "www.example.com" gets "http://". Anything else is a search: the words,
	 * URL-encoded, fill template's %s, or null when canSearch is false. Empty input is returned
	 * unchanged.
	 */
	public static String buildSearchUrl(Context context, String input, boolean canSearch,
			String template) {
		if (TextUtils.isEmpty(input)) {
			return input;
		}
		String text = input.trim();
		Matcher matcher = URI_WITH_SCHEME.matcher(text);
		if (matcher.matches()) {
			return matcher.group(1).toLowerCase(Locale.ROOT) + matcher.group(2);
		}
		if (text.indexOf(' ') == -1 && Patterns.WEB_URL.matcher(text).matches()) {
			return URLUtil.guessUrl(text);
		}
		if (canSearch) {
			try {
				return String.format(template, URLEncoder.encode(text, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The same as buildSearchUrl; a null template searches with DEFAULT_SEARCH_TEMPLATE.
	 */
	public static String resolveUrl(Context context, String input, boolean canSearch,
			String template) {
		return buildSearchUrl(context, input, canSearch,
				template == null ? DEFAULT_SEARCH_TEMPLATE : template);
	}
}
