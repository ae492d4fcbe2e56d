/*
 * Static helpers that read device, screen, network, locale, memory and build state from Android
 * system services and the Build class, plus two that step a stream's volume. Each method takes
 * what it needs from the passed Context on every call. The one shared state is the density that
 * getScreenDensity caches, which keeps the first value read for the rest of the process. isWifi
 * builds on the string that getNetworkType returns, and isSamsungDevice and isSamsungKitKatOrLater
 * build on isSamsung.
 */
package com.tellevel.heroescapelib.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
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
    /**
     * Log tag used only by the two Logger calls in getNetworkType.
     */
    private static final String TAG                 =  DeviceInfo.class.getSimpleName();

    /**
     * Zero doubles as the not-yet-read marker, so getScreenDensity queries the display until it
     * stores a non-zero density and returns the stored value after that.
     */
    private static float cachedDensity = 0.0f;

    /**
     * dp转换为像素
     * 
     * @param context
     * @param n
     * @return int
     */
    public static int dpToPx(Context context, float n) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density 1.5
        // and n = 11 give 16.5 + 0.5 = 17.
        return (int)(context.getResources().getDisplayMetrics().density * n + 0.5f);
    }
    
    public static int spToPx(Context context, float n) {
        // Same rounding as dpToPx but with scaledDensity, which also carries the user's font
        // scale. Density 2.0 at font scale 1.15 gives 2.3, so 10 sp becomes (int) 23.5 = 23.
        return (int)(context.getResources().getDisplayMetrics().scaledDensity * n + 0.5f);
    }

    public static String getCountryCode() {
        // Three-letter ISO code of the JVM default locale's country. Locale returns an empty
        // string when that locale has no country, and throws MissingResourceException when no
        // three-letter code exists.
        return Locale.getDefault().getISO3Country();
    }

    /**
     * 确定是否为三星手机
     *
     * @return the isSamsungDevice
     */
    public static final boolean isSamsungDevice() {
        // Delegates to isSamsung, so the two always agree.
        return isSamsung();
    }

    public static final String getSimCountry(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager.getSimCountryIso();
        // TextUtils.isEmpty covers both null and "", so callers always get a non-empty code, with
        // "us" when no SIM country is reported.
        return TextUtils.isEmpty(iso) ? "us" : iso;
    }

    /**
     * 获得手机硬件相关信息。
     */
    public static final String getBuildInfo() {
        // 日志中输出的手机信息。
        StringBuilder builder = new StringBuilder();
        // Each field goes into one "label: value" line. Every line after the first starts with a
        // newline followed by a space, and TIME is the build time as a long in milliseconds.
        builder.append("BOARD: ").append(android.os.Build.BOARD);
        builder.append("\n BOOTLOADER: ").append(android.os.Build.BOOTLOADER);
        builder.append("\n BRAND: ").append(android.os.Build.BRAND);
        builder.append("\n DEVICE: ").append(android.os.Build.DEVICE);
        builder.append("\n DISPLAY: ").append(android.os.Build.DISPLAY);
        builder.append("\n FINGERPRINT: ").append(android.os.Build.FINGERPRINT);
        builder.append("\n HARDWARE: ").append(android.os.Build.HARDWARE);
        builder.append("\n HOST: ").append(android.os.Build.HOST);
        builder.append("\n ID: ").append(android.os.Build.ID);
        builder.append("\n MANUFACTURER: ").append(android.os.Build.MANUFACTURER);
        builder.append("\n MODEL: ").append(android.os.Build.MODEL);
        builder.append("\n PRODUCT: ").append(android.os.Build.PRODUCT);
        builder.append("\n RADITAGSO: ").append(android.os.Build.TAGS);
        builder.append("\n TIME: ").append(android.os.Build.TIME);
        builder.append("\n TYPE: ").append(android.os.Build.TYPE);
        builder.append("\n USER: ").append(android.os.Build.USER);
        builder.append("\n VERSION.RELEASE: ").append(android.os.Build.VERSION.RELEASE);
        builder.append("\n VERSION.CODENAME: ").append(android.os.Build.VERSION.CODENAME);
        builder.append("\n VERSION.INCREMENTAL: ").append(android.os.Build.VERSION.INCREMENTAL);
        builder.append("\n VERSION.SDK_INT: ").append(android.os.Build.VERSION.SDK_INT);
        return builder.toString();
    }
    
    public static String getNetworkType(Context context) {
        String type = "";
        ConnectivityManager manager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info= manager.getActiveNetworkInfo();
        // With no active network the result is the placeholder "connecting..." rather than an
        // empty string.
        if(info == null)
            type = "connecting...";
        else    {
            
            int nType = info.getType();
            int nSubType  = info.getSubtype();
            // Wi-Fi is reported as "wifi" without looking at the subtype, and isWifi compares
            // against this exact string.
            if (nType == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else {
                // Starting from the platform subtype name means subtypes the switch does not list
                // keep that name, except for the three names rewritten below.
                type = info.getSubtypeName();
                Logger.debug(TAG,"Network getSubtypeName : " + type);
                
                // Maps known mobile subtype codes to a generation label. For example,
                // NETWORK_TYPE_HSPA gives "3G" whatever its subtype name was.
                switch(nSubType){
                
                case TelephonyManager.NETWORK_TYPE_1xRTT://2g
                case TelephonyManager.NETWORK_TYPE_CDMA:// 2g
                case TelephonyManager.NETWORK_TYPE_EDGE:// 2g
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:// 2g
                    type = "2G";                    
                    break;
                
                case TelephonyManager.NETWORK_TYPE_EVDO_0://3g
                case TelephonyManager.NETWORK_TYPE_EVDO_A:// 3g
                case TelephonyManager.NETWORK_TYPE_UMTS:// 3g
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA://3g
                case TelephonyManager.NETWORK_TYPE_HSPA:// 3g
                case TelephonyManager.NETWORK_TYPE_HSUPA:// 3g
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    type = "3G";                    
                    break;
            
                case TelephonyManager.NETWORK_TYPE_LTE://4g
                    type = "4G";
                    break;
               default:                    
               // Unlisted subtypes keep their name unless it matches one of these three names,
               // ignoring case, which then become "3G". So "wcdma" returns "3G", while any other
               // name is returned unchanged.
               if (type.equalsIgnoreCase("TD-SCDMA") || type.equalsIgnoreCase("WCDMA") || type.equalsIgnoreCase("CDMA2000")) {
                   type = "3G";
               }
               break;
                }
                Logger.error(TAG, "Network getSubtype : " + Integer.valueOf(nSubType).toString());
            }
        
        }
        return type;
    }
    
    public static boolean isWifi(Context context) {
        // True only for an active Wi-Fi network. With no network it is false, because
        // getNetworkType then returns "connecting...".
        String networkType = DeviceInfo.getNetworkType(context);
        return "wifi".equals(networkType);
    }
    
    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network gives false instead of throwing.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info= manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
    
    public static int getNetworkTypeCode(Context context) {
        // -1 means no context, no active network, or a network that is not available. Otherwise
        // the result is a ConnectivityManager TYPE_* value such as TYPE_WIFI.
        int type = -1;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info= manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                type = info.getType();
            }
        }
        return type;
    }

    public static final String getLanguage(Context context) {
        // Takes the language from the resources configuration, which can differ from the
        // Locale.getDefault that getCountryCode reads.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 获取屏幕的密度
     * @param context 上下文context*/
    public static final float getScreenDensity(Context context) {
        // After the first non-zero read the cached value is returned and the context is ignored,
        // so a density change later in the process is not picked up.
        if (cachedDensity != 0.0f) {
            return cachedDensity;
        }

        WindowManager windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        // Reads metrics from the window service's default display, not from the context's
        // resources as dpToPx does.
        display.getMetrics(metrics);
        cachedDensity = metrics.density;
        return cachedDensity;

    }

    public final static boolean isTablet(Context context) {
        WindowManager windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Width and height in inches are pixels divided by dots per inch on each axis. For 1080 by
        // 1920 pixels at 440 dpi that is about 2.45 by 4.36 inches, a diagonal near 5.0, so the
        // result is false; six inches or more counts as a tablet.
        float width = metrics.widthPixels / metrics.xdpi;
        float height = metrics.heightPixels / metrics.ydpi;
        // screen diagonal in inches
        return Math.sqrt(Math.pow(width, 2.0) + Math.pow(height, 2.0)) >= 6;
        
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            // FLAG_DEBUGGABLE reflects the manifest's debuggable attribute. Any exception while
            // reading the flags leaves the result false.
            int flags = context.getApplicationInfo().flags;
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable =  true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }
    
    public static String getIpAddresses() {
        String host = "";
        try {
            // Walks every address of every interface and skips loopback ones. Each kept address is
            // preceded by ';', so addresses a and b give ";a;b", and no match gives an empty
            // string.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        host += ';' + inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            // Only getNetworkInterfaces throws SocketException in this loop, so this path returns
            // an empty string.
            e.printStackTrace();
        }
        return host;
    }
    
    public static String getMacAddress2(Context context) {
        WifiManager wfm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wfm.getConnectionInfo().getMacAddress();
    }
    
    /**
     * 获取设备id
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        // A null id becomes an empty string, so callers never receive null.
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }
    
    public static boolean isSamsung() {
        // Case-sensitive comparison against the manufacturer string, so any other capitalisation
        // gives false.
        return Build.MANUFACTURER.equals("samsung");
    }
    
    public static boolean isMeizu() {
        String manufacturer = Build.MANUFACTURER;
        // Also a case-sensitive exact match on Build.MANUFACTURER.
        return manufacturer.equals("Meizu");
    }
    
    public static boolean isSamsungKitKatOrLater() {
        // SDK level 19 is Android 4.4 (KitKat), and both conditions must hold.
        return isSamsung() && (Build.VERSION.SDK_INT >= 19);
    }
    
    
    /**
     * 检查是否有表情字体：
     * /data/data/com.android.settings/app_fonts/sans.loc 中是否有以 “coolemoji#Emojifont” 结尾的条目
     * @return
     */
    public static boolean hasEmojiFont( ){
        boolean isHasEmojiFont = false;
        // A missing path or one that is not a regular file returns false. Failures while opening
        // or reading are caught and also return false.
        File fontFile = new File("/data/data/com.android.settings/app_fonts/sans.loc");
        try {
        if (fontFile.isFile()  && fontFile.exists()) {       //判断文件是否存在
             String line = "";            
             InputStreamReader read = new InputStreamReader( new FileInputStream(fontFile) );     
             BufferedReader reader = new BufferedReader(read);
             try {
             
             while( (line=reader.readLine() )!=null )  {                 
                 // Stops at the first line that ends with the marker. Without the break, a later
                 // non-matching line would reset the flag to false.
                 isHasEmojiFont = line.endsWith("coolemoji#Emojifont")  ;
                 if( isHasEmojiFont ){
                     break;
                 }
             }             
             } finally {
                 // Closing the InputStreamReader also closes the FileInputStream it wraps, whether
                 // or not reading threw.
                 read.close();
             }
        }              
      return isHasEmojiFont ; 
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 获取屏幕宽度
     * @param context
     * @return
     */
    public static int  getScreenWidth( Context context ){
          WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         // Display.getWidth gives the default display's width in pixels for its current rotation.
         int width = wm.getDefaultDisplay().getWidth();
          return width;
    }
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)  
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPixels(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same computation as dpToPx: density 3.0 and 4.5 dp give 13.5 + 0.5 = 14.
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * 从象素→dip
     * @param context
     * @param px
     * @return
     */
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPixels with the same rounding: density 2.0 and 45 px give 22.5 + 0.5 =
        // 23.
        return (int)(px / scale + 0.5f);
    }
    
    /**
     * 获取可用内存大小
     * @param context
     * @return
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memInfo in place, and availMem is in bytes.
        manager.getMemoryInfo(memInfo);
        return memInfo.availMem;
    }
    
    /**
     * 系统内存是否过低，会杀掉后台进程
     * @param context
     * @return boolean
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memInfo);
        // lowMemory is the system's own judgement and is not derived from availMem here.
        return memInfo.lowMemory;
    }
    
    
    public static void raiseVolume(int streamType, Context context){
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Moves the given STREAM_* stream one step up, showing the system volume UI and playing
        // the feedback sound.
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    public static void lowerVolume(int streamType, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // One step down, with the same flags as raiseVolume.
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }
    
}
