/*
 * Holds the ad placement ids and the page names used for analytics as static strings, and wraps
 * Umeng event logging. The fields are static but not final, so any code can reassign them.
 */
package com.syneno.beautymaker.config;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class AnalyticsConfig {
	//广告ID
	public static String interAdId = "photo_adx_inter";
    public static String bannerAdId = "newphoto_facebook_banner";
	public static String nativeAdId = "newphoto_facebook_native";

	public static String photoPage = "beau_photo";
	public static String sharePage = "beau_share";
	public static String mainPage = "beau_main";
	public static String posterPage = "beau_poster";
	public static String stickPage = "beau_stick";
	public static String mainFreePage = "beau_main_free";
	public static String listStickPage = "beau_list_stick";
	public static String listPosterPage = "beau_list_poster";
	public static String listStickPhotoPage = "beau_list_stick_photo";
	public static String listPosterPhotoPage = "beau_list_poster_photo";
	public static String listWallpagerPage = "beau_list_wallpager";
	public static String setWallpagerPage = "beau_set_wallpager";


	/**
	 * Builds a fresh one-entry map on each call and sends it with the event. For example,
	 * logEvent(ctx, "x", "k", "v") records event "x" with the attribute {k: v}. Only a single
	 * attribute per event is possible through this helper.
	 */
	public static void logEvent(Context context, String eventId, String subKey, String subValue) {
        HashMap<String, String> subItem = new HashMap<>();
        subItem.put(subKey, subValue);
        MobclickAgent.onEvent(context, eventId, subItem);
	}
}
