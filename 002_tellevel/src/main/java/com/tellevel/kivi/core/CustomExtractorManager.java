/*
 * Keeps a downloadable extractor jar current and loads it at runtime. checkForUpdate compares the
 * advertised version with the built-in LegacyYoutubeExtractor and with any jar already on disk.
 * When both are older, it queues a download into the external cache, and CustomJarDownloadListener
 * then moves the file into the core directory. loadExtractor opens that jar with a DexClassLoader,
 * caches the loaded Class in extractorClass and builds a new instance on each call.
 */
package com.tellevel.kivi.core;

import android.content.Context;
import android.text.TextUtils;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.core.download.SystemDownloader2;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.KiviApplication;
import com.tellevel.kivi.pojo.config.CustomExtractorConfig;
import com.tellevel.youtubeextractor.LegacyYoutubeExtractor;
import com.tellevel.youtubeextractor.StreamExtractor;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;

public class CustomExtractorManager {
    static final String TAG = CustomExtractorManager.class.getSimpleName();
    private static CustomExtractorManager sInstance = new CustomExtractorManager();

    private static final String CUSTOM_EXTRACTOR_JAR = "custom_extractor.jar";
    public static CustomExtractorManager getInstance() {
        return sInstance;
    }

    /**
     * Class read from the jar and reused across loadExtractor calls; null makes the next call open
     * the jar again.
     */
    private Class extractorClass = null;

    public void checkForUpdate(CustomExtractorConfig customExtractorConfig) {
        if (customExtractorConfig == null) {
            Logger.error(TAG, "customExtractorConfig is null!!!");
            return;
        }

        StreamExtractor defaultExtractor = new LegacyYoutubeExtractor(null);
        int currentVersion = defaultExtractor.getVersion();
        int newVersion = customExtractorConfig.getNewVersion();
        if (newVersion > currentVersion) {
            // Example: built-in version 5, advertised 7. A jar at version 6 is returned here, and
            // since 7 > 6 a download starts. A jar already at 7 is kept. No jar, or one that fails
            // to load, returns null and also starts a download.
            StreamExtractor customExtractor = loadExtractor(currentVersion);
            if (customExtractor == null || newVersion > customExtractor.getVersion()) {
                //update customExtractor
                extractorClass = null;
                Logger.info(TAG, "new custom extractor exist here,download it now,new version:" + newVersion + " current version:" + currentVersion);
                downloadExtractor(customExtractorConfig.getDownloadUrl());
            } else {
                Logger.info(TAG, "you are already download a newest customExtractor,new version:" + newVersion + " current customExtractor version:" + customExtractor.getVersion());
            }
        } else {
            Logger.info(TAG, "you are already in the newestVersion now,new version:" + newVersion + " current version:" + currentVersion);
        }
    }

    /**
     * @return the downloaded custom extractor, or null if it is missing, cannot be loaded,
     * or is not newer than currentVersion
     */
    public StreamExtractor loadExtractor(int currentVersion) {
        File extractorDir = new File(StorageDirs.getCoreDir(KiviApplication.getInstance()).getPath());
        File dexPath = new File(extractorDir + File.separator + CUSTOM_EXTRACTOR_JAR);
        if (!dexPath.exists()) {
            return null;
        }

        StreamExtractor result = null;
        try {
            // The app's class loader is the parent, so the jar's class resolves StreamExtractor
            // from the app and the cast below works.
            if (extractorClass == null) {
                File outDex = KiviApplication.getInstance().getDir("outdex", Context.MODE_PRIVATE);
                StorageDirs.ensureDirExists(outDex.getPath());
                DexClassLoader classLoader = new DexClassLoader(dexPath.getAbsolutePath(), outDex.getAbsolutePath(), null, KiviApplication.getInstance().getClassLoader());
                extractorClass = classLoader.loadClass("com.tellevel.youtubeextractor.CustomExtractor");
            }

            // The jar's class must declare a constructor taking a Context; any failure here is
            // caught and yields null.
            Constructor constructor = extractorClass.getDeclaredConstructor(Context.class);
            result = (StreamExtractor) constructor.newInstance(KiviApplication.getInstance());

            // A jar that is not newer than the caller's version counts as absent, so callers keep
            // their built-in extractor.
            if (result.getVersion() <= currentVersion) {
                result = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private void downloadExtractor(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "url is empty!!!");
            return;
        }

        DownloadTaskManager2.DownloadConfig request = new DownloadTaskManager2.DownloadConfig();
        request.setUrl(url);
        request.setFileName(CUSTOM_EXTRACTOR_JAR);

        // The file lands in the external cache, not in the directory loadExtractor reads; only a
        // successful download is moved there.
        request.setDirectory(StorageDirs.getExternalCacheDir(AppContext.getInstance().context));
        String outPath = request.getDirectory() + File.separator + request.getFileName();
        File fOut = new File(outPath);
        if (fOut.exists()) {
            fOut.delete();
        }

        SystemDownloader2.getInstance().enqueue(request).setListener(new CustomJarDownloadListener(this, request));
    }
}
