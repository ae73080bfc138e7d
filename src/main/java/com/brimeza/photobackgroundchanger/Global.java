package com.brimeza.photobackgroundchanger;

import android.graphics.Bitmap;

/**
 * Values shared between the screens of the app.
 */
public class Global {
	/** The photo handed in by the screen before; Text_act shows it behind the texts. */
	public static Bitmap imageBitmap;

	/** Ad unit ids handed to the ad service. */
	public static String interstial = "interstitial-ad-unit";
	public static String banner1 = "banner-ad-unit";

	/** The gift feed: an XML list of other apps, served on this machine from stubs/feed. */
	public static String GIFT_URL = "http://127.0.0.1:8642/gift.xml";
	public static String TicktostartURL = GIFT_URL;
}
