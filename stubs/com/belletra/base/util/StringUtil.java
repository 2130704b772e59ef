// Stand-in for the maker's helper com.belletra.base.util.StringUtil.
package com.belletra.base.util;

public class StringUtil {

	/** The int in s (trimmed); 0 for null or text that is not a number. */
	public static int stringToInt(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
