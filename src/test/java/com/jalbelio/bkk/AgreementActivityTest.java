/*
 * Drives the app's launcher activity under Robolectric and checks the privacy-agreement screen:
 * the web view's page and long press, the exit button and the agree button. launch runs before
 * each test, so every test gets a fresh, fully set-up activity. The custom WebView shadow is
 * registered through @Config, and it keeps the long-click listener the activity installs so that a
 * test can fire it directly.
 */
package com.jalbelio.bkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgreementActivityTest.LongClickWebView.class)
public class AgreementActivityTest {
    /** Robolectric's WebView drops its long-click listener; this one keeps it. */
    @Implements(WebView.class)
    public static class LongClickWebView extends ShadowWebView {
        /**
         * Holds the last listener passed in. It stays null if the activity never sets one, and the
         * long-press test then fails with a NullPointerException.
         */
        View.OnLongClickListener longClickListener;

        @Implementation
        protected void setOnLongClickListener(View.OnLongClickListener listener) {
            longClickListener = listener;
        }
    }

    private AgreementActivity activity;

    @Before
    public void launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest makes AgreementActivity the launcher entry before the
        // activity is built from that intent.
        assertEquals(AgreementActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before any test runs.
        activity = Robolectric.buildActivity(AgreementActivity.class, launcher).setup().get();
    }

    @Test
    public void showsPrivacyAgreementAndSwallowsLongPress() throws Exception {
        WebView webview = activity.findViewById(R.id.webvw_privacy);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webview).getLastLoadedUrl());
        // Throws if privacy.html is missing from the assets, since the URL check alone never reads
        // the file.
        activity.getAssets().open("privacy.html").close();
        LongClickWebView shadow = (LongClickWebView) shadowOf(webview);
        // A return of true means the listener consumes the long press, so the web view does no
        // default handling of it.
        assertTrue(shadow.longClickListener.onLongClick(webview));
    }

    @Test
    public void exitWarnsAndLeaves() {
        activity.findViewById(R.id.button_exit).performClick();
        assertEquals("程序即将退出", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeRemembersConsentAndStartsQt() {
        activity.findViewById(R.id.button_agree).performClick();
        // With false as the default, the check fails when the flag was never written.
        assertTrue(activity.getSharedPreferences("AgreementFile", Context.MODE_PRIVATE)
                .getBoolean("confirmed", false));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QtActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
