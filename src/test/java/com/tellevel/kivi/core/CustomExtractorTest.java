package com.tellevel.kivi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.SystemDownloads;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The stream-extractor plug-in: the app configuration names its newest version and address; a
 * version above the built-in extractor's is downloaded and put in the app's core folder, where
 * each stream look-up and the next check load it with DexClassLoader.
 */
public class CustomExtractorTest extends AppTestBase {

    static final String PLUGIN = "http://cdn.example/plugins/custom_extractor.jar";
    final Application app = RuntimeEnvironment.getApplication();
    final File config = new File(app.getExternalCacheDir(), "config/app_configuration.json");

    @Before
    public void newProcess() {
        SystemDownloads.newProcess();
    }

    @SuppressWarnings("unchecked")
    static void serverOffers(int version, String url) {
        Map<String, Object> plugin = (Map<String, Object>) ((Map<String, Object>) server.config().get("appConfiguration")).get("customExtractorConfig");
        plugin.put("newVersion", version);
        plugin.put("downloadUrl", url);
    }

    /** The main screen starts again once the cached configuration (2 h) has run out. */
    void restartMainLater() throws Exception {
        assertTrue(config.setLastModified(System.currentTimeMillis() - 3 * 3600000L));
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void newerPluginIsDownloadedIntoTheCoreFolder() throws Exception {
        serverOffers(3, PLUGIN);
        launch();
        settle();
        List<String> fetched = SystemDownloads.complete();
        assertEquals(Collections.singletonList(server.rewrite(PLUGIN)), fetched);
        File plugin = new File(StorageDirs.getCoreDir(app), "custom_extractor.jar");
        assertEquals(22, plugin.length());
        assertFalse("moved out of the download folder", new File(app.getExternalCacheDir(), "custom_extractor.jar").exists());

        // the next check loads the installed plug-in (DexClassLoader); this host defines no classes
        // from dex, and the served jar holds none, so it counts as missing and is fetched again
        restartMainLater();
        assertEquals(fetched, SystemDownloads.complete());
        assertEquals(22, plugin.length());
    }

    @Test
    public void nothingIsDownloadedWithoutANewerVersionOrAnAddress() throws Exception {
        serverOffers(0, PLUGIN);
        launch();
        settle();
        assertTrue(SystemDownloads.complete().isEmpty());

        serverOffers(3, "");
        restartMainLater();
        assertTrue(SystemDownloads.complete().isEmpty());
    }
}
