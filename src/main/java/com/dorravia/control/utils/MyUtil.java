package com.dorravia.control.utils;

import android.content.Context;

/**
 * Language checks on the locale of the current configuration.
 */
public class MyUtil {

	public static boolean isZh(Context context) {
		return "zh".equals(getLanguage(context));
	}

	public static boolean isRu(Context context) {
		return "ru".equals(getLanguage(context));
	}

	private static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}
}
