package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics and online-config agent; its server is not rebuilt. Online
 * parameters are the ones kept on the device in the SharedPreferences file "mobclick_online".
 */
public class MobclickAgent {

	private static final String PARAMS = "mobclick_online";

	/** Without the server there is nothing to fetch: the kept parameters stand. */
	public static void updateOnlineConfig(Context context) {
	}

	/** The kept online parameter, or "" when there is none. */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PARAMS, Context.MODE_PRIVATE).getString(key, "");
	}

	/** Session tracking has no server to report to. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
