package com.veltetor;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.veltetor_news.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Turns typed text into a URL to load, or a search URL when it is not an address.
 */
public class UrlUtils {

	/**
	 * A scheme is a letter, then letters, digits, '+', '.' or '-', then a colon; DOTALL lets the
	 * rest span line breaks.
	 */
	private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:.*", Pattern.DOTALL);

	/**
	 * An address gets a scheme if it lacks one; other text becomes a search with the template
	 * (its "%s" is the query), or the first search engine when the template is null. Returns
	 * null for empty text, or for a keyword when search is not allowed.
	 */
	public static String toUrl(Context context, String text, boolean allowSearch, String searchTemplate) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String input = text.trim();
		if (!isSearchKeyword(input)) {
			return SCHEME.matcher(input).matches() ? input : URLUtil.guessUrl(input);
		}
		if (!allowSearch) {
			return null;
		}
		if (searchTemplate != null) {
			return URLUtil.composeSearchUrl(input, searchTemplate, "%s");
		}
		try {
			// The first engine URL ends where the query goes; the query is URL-encoded, so "a&b"
			// is appended as "a%26b".
			return context.getResources().getStringArray(R.array.search_eng_urls)[0] + URLEncoder.encode(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * True for text to search for: it has spaces, or is neither a URL with a scheme nor a web
	 * address.
	 */
	public static boolean isSearchKeyword(String text) {
		String input = text.trim();
		if (input.length() == 0 || input.contains(" ")) {
			return true;
		}
		// "localhost:8080" matches the scheme pattern, so it is sent on to the web address check
		// instead of being taken as a URL here.
		if (SCHEME.matcher(input).matches() && !input.startsWith("localhost:")) {
			return false;
		}
		// Text without a dot, such as a single word, is always searched, even if WEB_URL would
		// accept it.
		return !(input.contains(".") && Patterns.WEB_URL.matcher(input).matches());
	}

	/**
	 * The URL as the user reads it, with escapes decoded.
	 */
	public static String getDisplayText(String url) {
		if (url == null) {
			return null;
		}
		try {
			// A '+' also decodes to a space; malformed escapes throw, and the URL is then shown as
			// it is.
			return URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			return url;
		}
	}

	/**
	 * The host of a URL or of a bare domain, in lower case; null if there is none.
	 */
	public static String getDomain(String url) {
		if (url == null) {
			return null;
		}
		String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
		return host != null ? host.toLowerCase() : null;
	}
}
