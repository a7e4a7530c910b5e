/*
 * Walks the app's start screens: SplashActivity from the launcher intent, LanguageActivity on a
 * first run, then MainActivity with its tabs, drawer, exit dialog and menu links. The
 * show_splash_launcher preference chooses the path, and laterRun sets it to false to go straight
 * to the main screen. Robolectric records activity starts rather than performing them, so each
 * screen is built from the intent the previous one asked to start. await pumps the main looper
 * because the splash decides asynchronously.
 */
package com.obsavel.videodownload.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsavel.videodownload.mvvm.ui.activity.InstructionsDetailActivity;
import com.obsavel.videodownload.mvvm.ui.activity.LanguageActivity;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, the language picker on the first run, then the main screen and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper (letting the ad and IO threads answer) until the splash asks for a screen. */
    private static <T> T await(Supplier<T> next) throws InterruptedException {
        // Up to 200 rounds of 100 ms of looper time plus a 10 ms real sleep, so background threads
        // get wall-clock time too; throws an AssertionError if nothing is found.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T found = next.get();
            if (found != null) return found;
            Thread.sleep(10);
        }
        throw new AssertionError("the splash did not move on");
    }

    /**
     * The package's launcher intent, so the splash starts as if opened from the home screen.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * false makes the splash skip the language picker; commit writes it before the activity reads
     * it.
     */
    private void laterRun() {
        app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).edit()
                .putBoolean("show_splash_launcher", false).commit();
    }

    @Test
    public void firstStartPicksLanguageThenShowsMainWithBothTabs() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);
        // On a first run the splash starts the picker for a result, so it appears in the
        // for-result queue, not the plain start queue.
        ShadowActivity.IntentForResult forLanguage = await(shadowSplash::getNextStartedActivityForResult);
        assertEquals(LanguageActivity.class.getName(), forLanguage.intent.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, forLanguage.intent).setup().get();
        RecyclerView list = language.findViewById(R.id.rvLanguage);
        // The second row of the list is Spanish; clicking it and then the enter button saves that
        // choice.
        assertEquals("Español", ((TextView) list.getChildAt(1).findViewById(R.id.tv_language)).getText().toString());
        list.getChildAt(1).performClick();
        language.findViewById(R.id.ivEnter).performClick();
        // Runs the work the clicks posted so the picker finishes and stores the language.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(language.isFinishing());
        // The choice is stored as the tag es-ES in language_config.
        assertEquals("es-ES", app.getSharedPreferences("language_config", Context.MODE_PRIVATE).getString("LANGUAGE", null));

        // Hands the OK result back to the splash as the picker would, which then moves on to the
        // main screen.
        shadowSplash.receiveResult(forLanguage.intent, Activity.RESULT_OK, null);
        Intent toMain = await(() -> {
            Intent started = shadowSplash.getNextStartedActivity();
            // Other started activities are skipped until MainActivity shows up.
            return started != null && started.getComponent().getClassName().equals(MainActivity.class.getName()) ? started : null;
        });
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayoutMainActivity);
        // Both the link tab and the downloads tab are present and visible.
        assertEquals(2, tabs.getTabCount());
        assertTrue(main.findViewById(R.id.tvTabUrl).isShown());
        assertTrue(main.findViewById(R.id.tvTabDownload).isShown());
        // the guide and the disclaimer come once, on the first run
        assertEquals(InstructionsDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The disclaimer is the latest dialog shown and holds its confirm button.
        assertNotNull(((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnDisclaimerConfirm));
    }

    @Test
    public void laterStartGoesStraightToMain() throws Exception {
        laterRun();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        Intent next = await(shadowOf(splash)::getNextStartedActivity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sharedLinkGoesThroughSplashIntoLinkField() throws Exception {
        laterRun();
        String link = "https://www.tiktok.com/@someone/video/7000000000000000001";
        // A shared plain-text link, as another app would send it, aimed at the splash.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                .setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, send).setup().get();
        Intent next = await(shadowOf(splash)::getNextStartedActivity);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The link passes through the splash's next intent into the main screen's URL field.
        assertEquals(link, ((EditText) main.findViewById(R.id.etUrlDownload)).getText().toString());
    }

    @Test
    public void backClosesDrawerThenExitDialogEndsApp() {
        laterRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawerMainActivity);
        // Opened without animation so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        // 30 frames of 50 ms looper time, 1.5 s in all, give the closing slide time to finish.
        for (int frame = 0; frame < 30; frame++) {
            // the closing slide runs frame by frame, as drawing would step it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the activity stays open.
        assertFalse(main.isFinishing());

        // With the drawer closed, back shows the exit dialog instead of finishing.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tvExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyOpensInAppPageWhenNoBrowser() {
        laterRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no browser able to handle the page, the app falls back to its own WebViewActivity.
        main.findViewById(R.id.tvNavigationPrivacy).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("Privacy_Policy.html"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web view must have loaded the same URL the intent carried.
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void openTikTokWithoutTheAppSaysItIsNotInstalled() {
        laterRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No package for the target app is installed, so the click shows a toast instead of
        // launching it.
        main.findViewById(R.id.iv0penApp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
    }
}
