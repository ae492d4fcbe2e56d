package com.tellevel.kivi.ui.trending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tellevel.heroescapelib.core.download.DownloadService;
import com.tellevel.heroescapelib.core.download.DownloadTaskManager2;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivi.AppTestBase;
import com.tellevel.kivi.MainActivity;
import com.tellevel.kivi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The system's part in a download, played for the app: a disk with free space, FileDownloader's
 * download service created in this process and handed to the app when it binds it, and the app's
 * DownloadService run for each command the app sends it. A fresh start has no download tasks.
 */
final class DownloadHost {
    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<DownloadService> notifier = Robolectric.buildService(DownloadService.class).create();

    DownloadHost(int freeBlocks) {
        ShadowStatFs.registerStats("/", 100000, freeBlocks, freeBlocks);
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), downloads.onBind(bind));
        // All tests share one process. A fresh start of the app has no download service bound in an
        // earlier test, its service's messages reach the app's side (in one process the library has
        // one receiver for them), no download pages of an earlier test's screens take the tasks'
        // listeners, and no tasks are listed.
        ((ServiceConnection) ReflectionHelpers.getField(FileDownloadServiceProxy.getImpl(), "handler")).onServiceDisconnected(null);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        Set<?> listeners = ReflectionHelpers.getStaticField(EventDispatcher.class, "listeners");
        listeners.removeIf(listener -> listener instanceof DownloadListPage);
        DownloadTaskManager2.DEFAULT.getDownloadingTasks2().clear();
        DownloadTaskManager2.DEFAULT.getFinishedTasks2().clear();
    }

    /** Runs the commands the app has sent to its DownloadService; returns the notification's texts. */
    List<String> notification() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                notifier.withIntent(intent).startCommand(0, 1);
            }
        }
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(notifier.get()).getLastForegroundNotification();
        return shown == null ? new ArrayList<>() : texts(shown.contentView.apply(app, null));
    }

    /** Opens the "more" menu of a chart's song on the home page, picks item (download audio or
        video) and returns the download dialog once it lists the qualities. */
    Dialog choose(MainActivity main, int song, int item) throws InterruptedException {
        ((GridView) main.findViewById(R.id.gvMusicTrending)).getChildAt(song).findViewById(R.id.llOpreation).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup qualities = dialog.findViewById(R.id.llContainer);
        if (!waitFor(() -> qualities.getChildCount() > 0)) {
            throw new AssertionError("no quality to choose");
        }
        return dialog;
    }

    static String title(MainActivity main, int song) {
        View row = ((GridView) main.findViewById(R.id.gvMusicTrending)).getChildAt(song);
        return ((TextView) row.findViewById(R.id.tvMusicName)).getText().toString();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppTestBase.collectTexts(view, texts);
        return texts;
    }

    /** Lets the main thread and the download threads run until done holds (at most 15 s). */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return true;
    }
}
