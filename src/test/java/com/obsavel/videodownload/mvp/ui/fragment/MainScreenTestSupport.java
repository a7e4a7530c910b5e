package com.obsavel.videodownload.mvp.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.obsavel.videodownload.mvp.ui.activity.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The main screen as the page tests open it, and the waits they share. */
final class MainScreenTestSupport {

    private MainScreenTestSupport() {
    }

    /** Storage granted and the main screen's one-time instructions and disclaimer seen, as after a first start. */
    static void afterFirstStart(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).edit()
                .putInt("show_instructions_version_code", 9).commit();
    }

    /** The main screen's "downloads" tab on one of its pages (0 downloading, 1 history), by the page's tag. */
    static Fragment openDownloadsPage(MainActivity activity, int page, String tag) {
        idle();
        DownloadInfoFragment downloads = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadInfoFragment) downloads = (DownloadInfoFragment) f;
        }
        assertNotNull(downloads);
        activity.selectTab(2);
        downloads.selectTab(page);
        idle();
        Fragment opened = downloads.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(opened);
        return opened;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 60 s (the host may be loaded). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
