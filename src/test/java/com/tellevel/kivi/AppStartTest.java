package com.tellevel.kivi;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The program's start, as a user starts it: the launcher activity with the real application and
 * manifest, the stand-in server running and the app pointed at it. The README's start command runs
 * this class: it prints the texts on the main screen and writes target/start-screen.png.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void launchReachesMainActivityWithItsHomePage() throws Exception {
        ActivityController<MainActivity> main = launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = main.get().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen texts: " + texts);
        assertTrue(!texts.isEmpty());
        writePicture(root, new File("target/start-screen.png"));
    }
}
