package com.nd.dianjin;

import android.content.Context;
import android.util.Log;

import com.nd.dianjin.webservice.WebServiceListener;

/**
 * Stand-in for the offer wall and its coin balance, an ad and billing service that is not
 * rebuilt. Nothing pays in: the balance starts at 0 and only consume changes it.
 */
public class DianJinPlatform {

	public enum Oriention {
		SENSOR
	}

	private static final String TAG = "DianJinPlatform";
	private static float balance = 0;

	public static void initialize(Context context, int appId, String appKey) {
		Log.i(TAG, "initialize " + appId);
	}

	/** Answers code 0 with the balance. */
	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(0, balance);
	}

	/** Answers 0 and takes the amount when the balance covers it, else 1 and takes nothing. */
	public static void consume(Context context, int amount, WebServiceListener<Integer> listener) {
		if (balance < amount) {
			listener.onResponse(1, amount);
			return;
		}
		balance -= amount;
		listener.onResponse(0, amount);
	}

	/** No offers to show: the call is only logged. */
	public static void showOfferWall(Context context, Oriention oriention) {
		Log.i(TAG, "showOfferWall " + oriention);
	}

	public static void destroy() {
	}
}
