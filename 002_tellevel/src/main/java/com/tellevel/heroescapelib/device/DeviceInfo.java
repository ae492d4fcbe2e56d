/*
 * Static helpers that read device and app state from Android system services, Build fields and the
 * locale. They convert dp and sp to pixels, report country, language, network kind, screen size
 * and density, memory, manufacturer and addresses. Almost every method reads fresh values on each
 * call. The exception is getScreenDensity, which keeps the first density it reads in cachedDensity
 * and returns that value for the rest of the process. isWifi relies on the exact strings that
 * getNetworkType returns.
 */
package com.tellevel.heroescapelib.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();

	/**
	 * Zero means the density has not been read yet. getScreenDensity sets this once and never
	 * clears it, so a later density change is not seen.
	 */
	private static float cachedDensity = 0;

	public static int dpToPx(Context context, float dp) {

		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 px. For negative input the cast truncates toward zero
		// instead.
		return (int) (dp * scale + 0.5f);

	}

	public static int spToPx(Context context, float sp) {
		// scaledDensity includes the user's font-size setting, so the same sp value gives more
		// pixels when the system font is enlarged.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	public static String getCountryCode() {
		// Returns the three-letter ISO code of the default locale's country. It is empty when the
		// locale has no country, and the Java API throws MissingResourceException when no
		// three-letter code exists.
		return Locale.getDefault().getISO3Country();
	}

	public static final boolean isSamsungDevice() {
		return isSamsung();
	}

	public static final String getSimCountry(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = telephonyManager.getSimCountryIso();

		// TextUtils.isEmpty covers both null and "", so a device with no SIM country falls back to
		// "us".
		if (TextUtils.isEmpty(countryCode)) {

			return "us";
		}
		return countryCode;
	}

	/**
	 * Builds one labelled line per Build field, joined with "\n " (a newline followed by a space).
	 * The label for Build.TAGS is written as "RADITAGSO".
	 */
	public static final String getBuildInfo() {
		String mBuildInfo = "";
		mBuildInfo += "BOARD: " + Build.BOARD;
		mBuildInfo += "\n BOOTLOADER: " + Build.BOOTLOADER;
		mBuildInfo += "\n BRAND: " + Build.BRAND;
		mBuildInfo += "\n DEVICE: " + Build.DEVICE;
		mBuildInfo += "\n DISPLAY: " + Build.DISPLAY;
		mBuildInfo += "\n FINGERPRINT: " + Build.FINGERPRINT;
		mBuildInfo += "\n HARDWARE: " + Build.HARDWARE;
		mBuildInfo += "\n HOST: " + Build.HOST;
		mBuildInfo += "\n ID: " + Build.ID;
		mBuildInfo += "\n MANUFACTURER: " + Build.MANUFACTURER;
		mBuildInfo += "\n MODEL: " + Build.MODEL;
		mBuildInfo += "\n PRODUCT: " + Build.PRODUCT;
		mBuildInfo += "\n RADITAGSO: " + Build.TAGS;
		mBuildInfo += "\n TIME: " + Build.TIME;
		mBuildInfo += "\n TYPE: " + Build.TYPE;
		mBuildInfo += "\n USER: " + Build.USER;
		mBuildInfo += "\n VERSION.RELEASE: " + Build.VERSION.RELEASE;
		mBuildInfo += "\n VERSION.CODENAME: " + Build.VERSION.CODENAME;
		mBuildInfo += "\n VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL;
		mBuildInfo += "\n VERSION.SDK_INT: " + Build.VERSION.SDK_INT;
		return mBuildInfo;

	}

	public static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		String info = null;
		// With no active network the result is the literal "connecting..." rather than null.
		if (networkInfo == null) {

			info = "connecting...";
		} else {

			int type = networkInfo.getType();
			int subType = networkInfo.getSubtype();

			if (type == ConnectivityManager.TYPE_WIFI) {
				info = "wifi";

			} else {
				// The subtype name is stored first so that, for subtypes the switch does not list,
				// the default branch can test it and otherwise return it unchanged. Non-Wi-Fi,
				// non-cellular networks also end up here.
				info = networkInfo.getSubtypeName();
				Logger.debug(TAG, "Network getSubtypeName : " + info);
				switch (networkInfo.getSubtype()) {

					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						info = "3G";
						break;

					case TelephonyManager.NETWORK_TYPE_LTE:
						info = "4G";
						break;

					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
						info = "2G";
						break;

					default:

						// A subtype name of "TD-SCDMA", "WCDMA" or "CDMA2000" (any case) becomes
						// "3G". Any other unlisted name, such as "NR", is returned as it is.
						if (info.equalsIgnoreCase("TD-SCDMA") || info.equalsIgnoreCase("WCDMA") || info.equalsIgnoreCase("CDMA2000")) {
							info = "3G";
						}
				}
				// Logged at error level on every non-Wi-Fi call, not only on failures.
				Logger.error(TAG, "Network getSubtype : " + Integer.valueOf(subType).toString());
			}

		}
		return info;
	}

	public static boolean isWifi(Context context) {
		// Depends on getNetworkType returning exactly "wifi", so changing that literal changes
		// this result.
		return "wifi".equals(getNetworkType(context));
	}

	/**
	 * Returns false for a null context, for no active network, and for a network that reports
	 * itself unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}


	public static int getNetworkTypeCode(Context context) {
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				return networkInfo.getType();
			}
		}
		// -1 is not a ConnectivityManager type constant, so callers can treat it as "no usable
		// network".
		return -1;
	}

	public static final String getLanguage(Context context) {
		String locale = context.getResources().getConfiguration().locale.getLanguage();
		return locale;
	}

	public static final float getScreenDensity(Context context) {
		if (cachedDensity != 0) {
			return cachedDensity;
		}
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		display.getMetrics(displaymetrics);
		cachedDensity = displaymetrics.density;
		return cachedDensity;
	}

	public static final boolean isTablet(Context context) {

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		// Pixels divided by dpi gives inches on each axis, and the diagonal follows by Pythagoras.
		// Example: 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, and sqrt(5.06 + 16) ≈ 4.59,
		// which is not a tablet.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);

		// The 6.0-inch threshold is inclusive.
		if (screenInches >= 6.0) {
			return true;
		}

		return false;
	}

	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		try {
			ApplicationInfo pinfo = null;
			pinfo = context.getApplicationInfo();
			// Reads only the FLAG_DEBUGGABLE bit of the application flags. Any exception yields
			// false.
			debuggable = (0 != (pinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
			e.printStackTrace();
			debuggable = false;
		}
		return debuggable;
	}

	public static String getIpAddresses() {

		String ipAddresses = "";

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress().toString();
						ipAddresses += ";" + ip;
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return ipAddresses;
	}

	public static String getMacAddress2(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		// Reads the MAC from the current Wi-Fi connection info.
		String macaddr = wm.getConnectionInfo().getMacAddress();

		return macaddr;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId is called twice. A null from the first call returns "" instead.
		if (telephonyManager.getDeviceId() == null) {
			return "";
		}

		return telephonyManager.getDeviceId();
	}

	public static boolean isSamsung() {
		// The manufacturer match is exact and case-sensitive. The same holds for "Meizu" in
		// isMeizu.
		if (Build.MANUFACTURER.equals("samsung")) {
			return true;
		}

		return false;
	}

    public static boolean isMeizu() {
        if (Build.MANUFACTURER.equals("Meizu")) {
            return true;
        }

        return false;
    }

	public static boolean isSamsungKitKatOrLater() {
		if (isSamsung()) {
			// SDK level 19 is KitKat.
			if (Build.VERSION.SDK_INT >= 19) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasEmojiFont() {

		File file = new File("/data/data/com.android.settings/app_fonts/sans.loc");
		try {
			// Returns true only when this settings font file exists, can be read, and has a line
			// ending with the marker. Missing or unreadable files give false.
			if (file.isFile() && file.exists()) {

				InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
				@SuppressWarnings("resource")
				BufferedReader bufferedReader = new BufferedReader(reader);
				boolean hasEmojiFont = false;
				String line = null;
				try {
				while ((line = bufferedReader.readLine()) != null) {
					// Each line overwrites the flag, so the break is what keeps a match from being
					// reset to false by the next line.
					hasEmojiFont = line.endsWith("coolemoji#Emojifont");
					if (hasEmojiFont) {
						break;
					}
				}
				} finally {
					// Closing the InputStreamReader also closes the FileInputStream beneath it.
					// The BufferedReader holds no extra file handle.
					reader.close();
				}

				return hasEmojiFont;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static int getScreenWidth(Context context) {
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Returns the default display's width in pixels.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		return screenWidth;
	}

	public static int dpToPixels(Context context, final float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;

		// Same computation and rounding as dpToPx.
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dpToPixels with the same rounding. For example, 15 px at density 1.5 gives 10
		// + 0.5, which is 10 dp.
		return (int) (px / scale + 0.5f);
	}

	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes.
		return mi.availMem;
	}

	public static boolean isLowMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// lowMemory is the system's own flag that available memory has reached its low-memory
		// threshold.
		return mi.lowMemory;
	}
}
