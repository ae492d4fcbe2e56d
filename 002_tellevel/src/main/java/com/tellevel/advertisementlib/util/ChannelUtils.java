/*
 * Reads the app's channel name from a fixed manifest meta-data key, and lists known channel
 * strings for comparison.
 */
package com.tellevel.advertisementlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

	public interface Channels {
		String googlePlay = "googleplay";
		String yingYongBao = "yingyongbao";
		String qihu360 = "360";
		String youMi = "youmi";
	}


	/** 得到当前渠道名　*/
	public static String getChannel(Context context) {

		String channel = "unknown";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// "unknown" survives only if the package lookup fails; an absent key makes getString
			// return null, which replaces it.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");

			// 用于调试
			AdLog.debug(ChannelUtils.class.getSimpleName(), " channel == " + channel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}
}
