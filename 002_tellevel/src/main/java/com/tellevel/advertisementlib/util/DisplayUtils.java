/*
 * Static helpers that read device, locale, network and screen facts from Android system services,
 * Build fields and one settings file. Nearly every method queries the system afresh on each call.
 * The only shared state is the density cached by getDensity, which later calls return without
 * consulting their context.
 */
package com.tellevel.advertisementlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DisplayUtils {
	
	private static final String TAG = "DeviceUtils";

	/**
	 * Zero means not yet read; getDensity stores the first measured value here.
	 */
	private static float density   = 0;

    /**
     * 判断是否三星的手机
     */
	public static final boolean isSamsungDevice(){
		// Delegates to isSamsung, so both give the same exact-match result.
		return  isSamsung();
	}
	


	// 获取sim卡对应的国家
	public static final String getSimCountry(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty or null country yields "us".
		String simCountry = telephonyManager.getSimCountryIso();
		if(TextUtils.isEmpty(simCountry))
			return "us";
		else
			return simCountry;
	}
	

	/** 获取设备信息 */
	public static final String getBuildInfo() {
		// Joins the fields as "NAME: value" lines separated by "\n ", so every line after the
		// first starts with a space; the TAGS value is labelled RADITAGSO.
		String info = "BOARD: " + android.os.Build.BOARD;
		info += "\n BOOTLOADER: " + android.os.Build.BOOTLOADER;
		info += "\n BRAND: " + android.os.Build.BRAND;// 品牌
		info += "\n DEVICE: " + android.os.Build.DEVICE; // 设备参数,如i9300
		info += "\n DISPLAY: " + android.os.Build.DISPLAY;
		info += "\n FINGERPRINT: " + android.os.Build.FINGERPRINT; // Build的唯一标识
		info += "\n HARDWARE: " + android.os.Build.HARDWARE; // 硬件型号
		info += "\n HOST: " + android.os.Build.HOST;
		info += "\n ID: " + android.os.Build.ID;
		info += "\n MANUFACTURER: " + android.os.Build.MANUFACTURER; // 硬件制造商
		info += "\n MODEL: " + android.os.Build.MODEL; // 型号
		info += "\n PRODUCT: " + android.os.Build.PRODUCT;
		info += "\n RADITAGSO: " + android.os.Build.TAGS; // //描述build的标签,如未签名正之类
		info += "\n TIME: " + android.os.Build.TIME;
		info += "\n TYPE: " + android.os.Build.TYPE; // builder类型
		info += "\n USER: " + android.os.Build.USER;
		info += "\n VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE; // 系统版本
		info += "\n VERSION.CODENAME: " + android.os.Build.VERSION.CODENAME; // 示开发代号,如果是released版本,则为REL
		info += "\n VERSION.INCREMENTAL: "
				+ android.os.Build.VERSION.INCREMENTAL; // 源码控制版本号
		info += "\n VERSION.SDK_INT: " + android.os.Build.VERSION.SDK_INT; // 目前系统版本的SDK号,如Android
																	// 2.3
																	// 此值就为9

		return info;
	}



	/**获取Network Type,返回值:2G or 3G or 4G or wifi */
	public static String getNetworkType(Context context) {
		String strNetworkType = "";

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is "connecting...", not an empty string.
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo == null) {
			strNetworkType = "connecting...";
		} else {
			int networkType = networkInfo.getType();
			int networkSubType = networkInfo.getSubtype();
			// Wi-Fi is decided by connection type alone; only other connections are classified by
			// subtype.
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				strNetworkType = "wifi";
			} else {
				// The subtype name becomes the result for any subtype the switch does not map, so
				// an unlisted one is returned as reported.
				strNetworkType = networkInfo.getSubtypeName();
				AdLog.debug(TAG, "Network getSubtypeName : "+ strNetworkType);
				int networkTypeID = networkInfo.getSubtype();
				switch (networkTypeID) {
				case TelephonyManager.NETWORK_TYPE_UMTS:/** {@link TelephonyManager#NETWORK_TYPE_UMTS} */
				case TelephonyManager.NETWORK_TYPE_HSDPA:/** {@link TelephonyManager#NETWORK_TYPE_HSDPA} */ 
				case TelephonyManager.NETWORK_TYPE_HSUPA:/** {@link TelephonyManager#NETWORK_TYPE_HSUPA} */
				case TelephonyManager.NETWORK_TYPE_HSPA:/** {@link TelephonyManager#NETWORK_TYPE_HSPA} */
				case TelephonyManager.NETWORK_TYPE_EVDO_B:/** {@link TelephonyManager#NETWORK_TYPE_EVDO_B} */
				case TelephonyManager.NETWORK_TYPE_EHRPD:/** {@link TelephonyManager#NETWORK_TYPE_EHRPD} */
				case TelephonyManager.NETWORK_TYPE_HSPAP:/** {@link TelephonyManager#NETWORK_TYPE_HSPAP} */
				case TelephonyManager.NETWORK_TYPE_EVDO_0:/** {@link TelephonyManager#NETWORK_TYPE_EVDO_0} */
				case TelephonyManager.NETWORK_TYPE_EVDO_A:/** {@link TelephonyManager#NETWORK_TYPE_EVDO_A} */
					strNetworkType = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:

				case TelephonyManager.NETWORK_TYPE_CDMA:/** {@link TelephonyManager#NETWORK_TYPE_CDMA} */
				case TelephonyManager.NETWORK_TYPE_EDGE:/** {@link TelephonyManager#NETWORK_TYPE_EDGE} */
				case TelephonyManager.NETWORK_TYPE_GPRS:/** {@link TelephonyManager#NETWORK_TYPE_GPRS} */
				case TelephonyManager.NETWORK_TYPE_IDEN:/** {@link TelephonyManager#NETWORK_TYPE_IDEN} */
					strNetworkType = "2G";
					break;
				// The only subtype code mapped to "4G".
				case 13:
					strNetworkType = "4G";
					break;
				// A case-insensitive match on the reported name catches 3G subtypes whose codes
				// are not listed above; for example, a name "wcdma" becomes "3G".
				default:
					// 中国移动 联通 电信 三种3G制式
					if (strNetworkType.equalsIgnoreCase("TD-SCDMA")
							|| strNetworkType.equalsIgnoreCase("WCDMA")
							|| strNetworkType.equalsIgnoreCase("CDMA2000")) {
						strNetworkType = "3G";
					}
				}
				AdLog.error(TAG, "Network getSubtype : "+ Integer.valueOf(networkSubType).toString());
			}
		}
		return strNetworkType;
	}

	
	public static boolean isWifi(Context paramContext) {
		// Relies on getNetworkType returning exactly "wifi", so both places must use the same
		// string.
		return "wifi".equals(getNetworkType(paramContext));
	}

	/**
	 * False for a null context or when there is no active network.
	 */
	public static boolean isNetworkAvailable(Context paramContext) {
		boolean ret = false;
		if (paramContext != null) {
			NetworkInfo info = ((ConnectivityManager) paramContext
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info != null) {
				ret = info.isAvailable();
			}
		}
		return ret;
	}


	/**
	 * Returns a ConnectivityManager TYPE_ value, or -1 for a null context or when no active
	 * network is available.
	 */
	public static int getActiveNetworkType(Context paramContext) {
		int ret = -1;
		if (paramContext != null) {
			NetworkInfo info = ((ConnectivityManager) paramContext
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				ret = info.getType();
			}
		}
		return ret;
	}

	
	
	
	
	/** 获取设备的语言,例如中文zh,英文en */
	public static final String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String string = locale.getLanguage();
		return string;
	}

	public static final float getDensity(Context context) {
		// After the first read, the cached value is returned and the context is ignored; a
		// measured density of 0 would be re-read every time.
		if (density != 0)
			return density;
		Display defaultDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(displayMetrics);
		return density = displayMetrics.density;
	}
	
	public static final boolean isTablet(Context context) {
		Display defaultDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(displayMetrics);
		// Width and height in inches come from pixels divided by dots per inch on each axis. For
		// example, 1080 by 1920 pixels at 420 dpi gives about 2.57 and 4.57 inches, a diagonal of
		// about 5.25, so this is not a tablet.
		double dia = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2) +
				Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
		// The cut-off is a 6-inch diagonal, inclusive.
		return Math.sqrt(dia) >= 6;
	}

	public static boolean isDebuggable(Context context){
        boolean debuggable = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the app's own flags; any exception leaves the
            // result false.
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return debuggable;
    }
	


	
	public static String getIpAddress() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				// 得到每一个网络接口绑定的所有ip
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						ipaddress += ";" + ip.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		return ipaddress;
	}

	public static String getMacAddress3(Context context){
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		 return info.getMacAddress();
	}
	
	public static String getImei(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId(); 
		// A null device id becomes "", so callers always receive a non-null string.
		if (deviceId==null) {
			return "";
		}
		else 
			return deviceId;
	}
	
	/**
	 *判断是否是三星
	 * @return true三星 false其它
	 */
	public static boolean isSamsung() {
		// Exact, case-sensitive comparison with the manufacturer string; isMeizu works the same
		// way with "Meizu".
		return android.os.Build.MANUFACTURER.equals("samsung");
	}


	public static boolean isMeizu(){
		return Build.MANUFACTURER.equals("Meizu");
	}


	/**
	 * 三星4.4及以上的版本
	 */
	public static boolean isSamsungAboveKitKat(){
		boolean result = false;
		if (isSamsung() && Build.VERSION.SDK_INT>= 19 ){
			result = true;
		}
		return result;
	}
	

	public static boolean hasCoolEmojiFont(){
		File file = new File("/data/data/com.android.settings/app_fonts/sans.loc");
		boolean result = false;
		try {
			// Scans the font file line by line and stops at the first line ending with the marker.
			// A missing file or any read error yields false.
			if(file.isFile() && file.exists()){
				InputStreamReader read = new InputStreamReader(new FileInputStream(file));
				BufferedReader buffer = new BufferedReader(read);
				String line ;
				while((line = buffer.readLine()) != null){
					if (line.endsWith("coolemoji#Emojifont")){
						result = true;
						break;
					}
				}
				read.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		int height = wm.getDefaultDisplay().getHeight();
		return width;

	}


    /**
     * @Describe 根据手机的分辨率(屏幕密度比densityDpi = 屏幕宽度单位pix / 设备宽度单位dp) 从 dp 的单位 转成为 px(像素)
     * device independent pixel : 设备独立像素
     */
   public static int dpToPx(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @Describe 根据手机的分辨率(屏幕密度比densityDpi = 屏幕宽度单位pix / 设备宽度单位dp)
     * 从 px(像素) 的单位 转成为 dp
     * device independent pixel : 设备独立像素
     *
     */
    public static int pxToDp(final Context context, final float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Same rounding in reverse: 100 px at density 3 gives 33.33 + 0.5, truncated to 33.
        return (int) (pxValue / scale + 0.5f);
    }


}
