/*
 * Classifies a string as search text (true) or as an address (false), using scheme prefixes, name
 * prefixes, file endings and URL_PATTERN.
 */
package app.browser.ui2;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class UrlPatterns {
    /**
     * Matches an optional http, https or ftp prefix and then a host. The host is dotted labels
     * ending in 2 to 6 letters, a name in CJK ideographs, an IPv4 dotted quad or an eight-group
     * IPv6 address. An optional port and a path without whitespace may follow.
     */
    public static final Pattern URL_PATTERN = Pattern.compile("^((https?|ftp)://)?((([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6})|([\u4e00-\u9fff]+\\.[a-zA-Z]{2,6})|([\u4e00-\u9fff]+\\.[\u4e00-\u9fff]{2})|(\\d{1,3}\\.){3}\\d{1,3}|([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4})(:\\d+)?(/[^\\s]*)?$");

    public static boolean isSearchText(String str) {
        // Known scheme prefixes mark the string as an address at once; an empty string skips this
        // test.
        if (!TextUtils.isEmpty(str) && (str.startsWith("http:") || str.startsWith("https:") || str.startsWith("tel:") || str.startsWith("about:") || str.startsWith("data:") || str.startsWith("content:") || str.startsWith("magnet:") || str.startsWith("javascript:") || str.startsWith("inline:") || str.startsWith("market:") || str.startsWith("filefast:") || str.startsWith("bilibli:"))) {
            return false;
        }
        // Otherwise, package-like prefixes and the listed file endings count as search even when
        // the pattern matches, as with "a.pdf". Anything else is search unless it matches, so ""
        // returns true.
        return str.startsWith("com.") || str.startsWith("org.") || str.startsWith("java.") || str.endsWith(".png") || str.endsWith(".rar") || str.endsWith(".jpg") || str.endsWith(".avi") || str.endsWith(".dat") || str.endsWith(".doc") || str.endsWith(".mp4") || str.endsWith(".apk") || str.endsWith(".pdf") || str.endsWith(".zip") || str.endsWith(".mp3") || str.endsWith(".exe") || str.endsWith(".efi") || !URL_PATTERN.matcher(str).matches();
    }
}
