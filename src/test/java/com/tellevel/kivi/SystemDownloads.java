package com.tellevel.kivi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.tellevel.heroescapelib.core.download.SystemDownloader2;
import com.tellevel.kivi.datasource.config.AppConfigurationDataSource;
import com.tellevel.kivi.update.UpdateChecker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The system download service's part, which the host only records: each request the app has
 * queued is fetched from its (local) address into its destination and marked done, and the
 * completion broadcast goes out. Like the system, it names an untitled download after its file.
 */
public final class SystemDownloads {

    /**
     * The host runs every test in one process, so the app's download and configuration singletons
     * still hold an earlier test's application (its download service, receivers and cache folder),
     * and the file provider its folders. They are built again here, as a fresh start builds them.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(SystemDownloader2.class, "INSTANCE", ReflectionHelpers.callConstructor(SystemDownloader2.class));
        ReflectionHelpers.setField(UpdateChecker.getInstance(), "configLoader", new AppConfigurationDataSource());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Completes every queued download; returns the addresses fetched. */
    public static List<String> complete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        List<String> fetched = new ArrayList<>();
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            if (shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            File file = new File(shadow.getDestination().getPath());
            try (InputStream in = new URL(shadow.getUri().toString()).openStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                out.write(in.readAllBytes());
            }
            if (shadow.getTitle() == null) request.setTitle(file.getName());
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            fetched.add(shadow.getUri().toString());
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return fetched;
    }
}
