package com.syrilin.common.js;

import android.content.Context;
import android.text.TextUtils;

import com.syrilin.common.util.AdRuleMatcher;
import com.alibaba.fastjson.JSON;
import com.syrilin.common.js.model.Adrule;
import com.syrilin.common.util.LogUtil;
import com.syrilin.module.setting.AdBlockPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * 广告拦截: the rule files, request matching and the page hiding script.
 * <p>
 * Three rule files, bundled in assets/adblock/ and kept in files/adblock/ under the names the
 * rules server uses:
 * <ul>
 * <li>"abprules": Adblock Plus request rules, one a line: "||host^" (the host and its
 * subdomains), "|" anchors at the start or end, "*" any text, "^" a separator, "/regex/", and the
 * option "$domain=a.com|~b.com" (the pages the rule is for);</li>
 * <li>"exrules": element hiding rules, "##selector" on every page, "a.com,~b.com##selector" on
 * those sites;</li>
 * <li>"whitelist": one site a line; its pages (and its subdomains' pages) are not filtered.</li>
 * </ul>
 * Lines starting with "!" are comments; "! Version: N" gives the file's version. Lines of another
 * kind (and exception rules, "@@" and "#@#") are skipped.
 */
public class AdBlockApi {
	private static final String TAG = "AdBlockApi";
	public static final String ABP_RULES = "abprules";
	public static final String EX_RULES = "exrules";
	public static final String WHITELIST = "whitelist";
	private static final String DIR = "adblock";

	private static AdBlockApi instance;

	// Replaced whole by each parse: read from the web view's threads, written from the loader and
	// the download threads.
	private volatile List<RequestRule> requestRules = Collections.emptyList();
	private volatile List<HideRule> hideRules = Collections.emptyList();
	private volatile List<String> whiteSites = Collections.emptyList();
	/** Whether the request rules were parsed in this process. */
	private volatile boolean loaded;
	/** Resources blocked on the current page, with how often; cleared when a page finishes. */
	private final Map<String, Integer> resBlockMap = new ConcurrentHashMap<String, Integer>();

	private AdBlockApi() {
	}

	public static synchronized AdBlockApi getInstance() {
		if (instance == null) {
			instance = new AdBlockApi();
		}
		return instance;
	}

	static File ruleFile(Context context, String name) {
		return new File(new File(context.getFilesDir(), DIR), name);
	}

	/**
	 * Copies the bundled rule files from assets to files/adblock/, and holds their versions, so
	 * the update asks only for newer ones.
	 */
	public void copyRules(Context context) {
		for (String name : new String[] { ABP_RULES, EX_RULES, WHITELIST }) {
			InputStream in = null;
			try {
				in = context.getAssets().open(DIR + "/" + name);
				if (store(in, ruleFile(context, name))) {
					AdBlockPrefs.setRuleVersion(name, readVersion(ruleFile(context, name)));
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				close(in);
			}
		}
	}

	/** 解析请求过滤规则 (abprules). */
	public void parseFile(Context context) {
		List<RequestRule> rules = new ArrayList<RequestRule>();
		for (String line : readLines(ruleFile(context, ABP_RULES))) {
			if (line.startsWith("@@") || line.contains("##") || line.contains("#@#")) {
				continue;
			}
			try {
				rules.add(new RequestRule(line));
			} catch (RuntimeException e) {
				LogUtil.log(TAG, "bad rule: " + line);
			}
		}
		requestRules = rules;
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** 解析元素隐藏规则 (exrules). */
	public void parseExtFile(Context context) {
		List<HideRule> rules = new ArrayList<HideRule>();
		for (String line : readLines(ruleFile(context, EX_RULES))) {
			int at = line.indexOf("##");
			if (at < 0 || line.contains("#@#")) {
				continue;
			}
			String selector = line.substring(at + 2).trim();
			if (selector.length() > 0) {
				rules.add(new HideRule(at == 0 ? null : new Sites(line.substring(0, at)
						.split(",")), selector));
			}
		}
		hideRules = rules;
	}

	/** 解析白名单 (whitelist). */
	public void parseWhiteRules(Context context) {
		List<String> sites = new ArrayList<String>();
		for (String line : readLines(ruleFile(context, WHITELIST))) {
			sites.add(line.toLowerCase(Locale.US));
		}
		whiteSites = sites;
	}

	/** Whether the page is on a whitelisted site, where nothing is filtered. */
	public boolean urlMatchWhiteRules(String page) {
		String host = AdRuleMatcher.normalizeUrl(page);
		if (host == null) {
			return false;
		}
		for (String site : whiteSites) {
			if (Sites.onSite(host, site)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a request rule for the page matches the resource url. */
	public boolean uriIsMatch(String url, String page) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String host = AdRuleMatcher.normalizeUrl(page);
		for (RequestRule rule : requestRules) {
			if (rule.matches(url, host)) {
				return true;
			}
		}
		return false;
	}

	/** Records a blocked resource of the current page and adds it to both counts. */
	public void interceptUrlMap(String url) {
		Integer times = resBlockMap.get(url);
		resBlockMap.put(url, times == null ? 1 : times + 1);
		AdBlockPrefs.addCount("single_calculate", 1);
		AdBlockPrefs.addCount("all_calculate", 1);
	}

	boolean isBlocked(String url) {
		return url != null && resBlockMap.containsKey(url);
	}

	public void clearResBlockMap() {
		resBlockMap.clear();
	}

	/**
	 * The page script: it defines zteAdbModule, whose start() hides what the hiding rules for the
	 * page select (a style sheet, so content added later is hidden too) and the images and frames
	 * whose request was blocked. Null for a url without a host.
	 */
	public String buildWholeAdbJs(String url) {
		String host = AdRuleMatcher.normalizeUrl(url);
		if (host == null) {
			return null;
		}
		List<String> selectors = new ArrayList<String>();
		for (HideRule rule : hideRules) {
			if (rule.sites == null || rule.sites.matches(host)) {
				selectors.add(rule.selector);
			}
		}
		return "var zteAdbModule=(function(){var rules=" + JSON.toJSONString(selectors) + ";"
				+ "return {start:function(){var d=document;"
				+ "var s=d.getElementById('zte_adb_style');"
				+ "if(!s){s=d.createElement('style');s.id='zte_adb_style';"
				+ "(d.head||d.documentElement).appendChild(s);}"
				+ "var css='';for(var i=0;i<rules.length;i++){css+=rules[i]+'{display:none !important;}';}"
				+ "s.textContent=css;"
				+ "if(window.zteAdb){var e=d.querySelectorAll('img,iframe,embed');"
				+ "for(var j=0;j<e.length;j++){if(e[j].src&&zteAdb.isBlocked(e[j].src)){e[j].style.display='none';}}}"
				+ "}};})();";
	}

	/**
	 * Fetches the rule file at rule.getUrl(), stores it as rule.getName(), holds its version and
	 * parses it again. Blocking: called off the main thread. Its caller passes no onDone.
	 */
	public void downloadRule(Context context, Adrule rule, Runnable onDone) {
		String name = rule.getName();
		if (!ABP_RULES.equals(name) && !EX_RULES.equals(name) && !WHITELIST.equals(name)) {
			LogUtil.log(TAG, "unknown rule file: " + name);
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(rule.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.log(TAG, "download " + name + ": " + conn.getResponseCode());
				return;
			}
			if (!store(conn.getInputStream(), ruleFile(context, name))) {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		AdBlockPrefs.setRuleVersion(name, rule.getVersion());
		if (ABP_RULES.equals(name)) {
			parseFile(context);
		} else if (EX_RULES.equals(name)) {
			parseExtFile(context);
		} else {
			parseWhiteRules(context);
		}
	}

	/** Writes in to target through a temporary file, so a reader never sees half a file. */
	private static boolean store(InputStream in, File target) throws IOException {
		File dir = target.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return false;
		}
		File tmp = new File(dir, target.getName() + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
		return tmp.renameTo(target);
	}

	/** The "! Version: N" header of a rule file, or "". */
	private static String readVersion(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("!")) {
					String text = line.substring(1).trim();
					if (text.regionMatches(true, 0, "Version:", 0, 8)) {
						return text.substring(8).trim();
					}
				} else if (line.length() > 0 && !line.startsWith("[")) {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(reader);
		}
		return "";
	}

	/** The rule lines of a file: trimmed, without blank lines, comments and the "[...]" header. */
	private static List<String> readLines(File file) {
		List<String> lines = new ArrayList<String>();
		if (!file.isFile()) {
			return lines;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("!") && !line.startsWith("[")) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(reader);
		}
		return lines;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/** A "$domain=" or "##" site list: "a.com" includes a site, "~b.com" excludes one. */
	static class Sites {
		final List<String> include = new ArrayList<String>();
		final List<String> exclude = new ArrayList<String>();

		Sites(String[] sites) {
			for (String site : sites) {
				site = site.trim().toLowerCase(Locale.US);
				if (site.startsWith("~")) {
					exclude.add(site.substring(1));
				} else if (site.length() > 0) {
					include.add(site);
				}
			}
		}

		boolean matches(String host) {
			if (host == null) {
				return include.isEmpty();
			}
			for (String site : exclude) {
				if (onSite(host, site)) {
					return false;
				}
			}
			if (include.isEmpty()) {
				return true;
			}
			for (String site : include) {
				if (onSite(host, site)) {
					return true;
				}
			}
			return false;
		}

		static boolean onSite(String host, String site) {
			return host.equals(site) || host.endsWith("." + site);
		}
	}

	static class RequestRule {
		final Pattern pattern;
		Sites sites;

		RequestRule(String line) {
			String text = line;
			int dollar = line.lastIndexOf('$');
			if (dollar >= 0 && !line.endsWith("/")) {
				text = line.substring(0, dollar);
				for (String option : line.substring(dollar + 1).split(",")) {
					if (option.startsWith("domain=")) {
						sites = new Sites(option.substring(7).split("\\|"));
					}
				}
			}
			if (text.length() > 2 && text.startsWith("/") && text.endsWith("/")) {
				pattern = Pattern.compile(text.substring(1, text.length() - 1),
						Pattern.CASE_INSENSITIVE);
			} else {
				pattern = Pattern.compile(toRegex(text), Pattern.CASE_INSENSITIVE);
			}
		}

		boolean matches(String url, String pageHost) {
			return (sites == null || sites.matches(pageHost)) && pattern.matcher(url).find();
		}

		static String toRegex(String text) {
			StringBuilder sb = new StringBuilder();
			int start = 0;
			int end = text.length();
			if (text.startsWith("||")) {
				sb.append("^[a-z][a-z0-9+.-]*://([^/?#]*\\.)?");
				start = 2;
			} else if (text.startsWith("|")) {
				sb.append('^');
				start = 1;
			}
			boolean anchorEnd = end > start && text.endsWith("|");
			if (anchorEnd) {
				end--;
			}
			for (int i = start; i < end; i++) {
				char c = text.charAt(i);
				if (c == '*') {
					sb.append(".*");
				} else if (c == '^') {
					sb.append("(?:[^\\w.%-]|$)");
				} else if (Character.isLetterOrDigit(c)) {
					sb.append(c);
				} else {
					sb.append('\\').append(c);
				}
			}
			if (anchorEnd) {
				sb.append('$');
			}
			return sb.toString();
		}
	}

	static class HideRule {
		final Sites sites;
		final String selector;

		HideRule(Sites sites, String selector) {
			this.sites = sites;
			this.selector = selector;
		}
	}
}
