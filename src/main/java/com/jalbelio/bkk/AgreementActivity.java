/*
 * Shows a privacy page bundled in the app's assets and lets the user either leave or agree before
 * QtActivity is opened. Agreeing saves a true flag under KEY_CONFIRMED in the PREFS_NAME
 * preferences, starts QtActivity and then finishes this screen. Exiting closes the app's task
 * stack instead.
 */
package com.jalbelio.bkk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import org.qtproject.qt5.android.bindings.QtActivity;

public class AgreementActivity extends Activity {
    public static final String PREFS_NAME = "AgreementFile";
    public static final String KEY_CONFIRMED = "confirmed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreementx);
        WebView webview = findViewById(R.id.webvw_privacy);
        // 加载地址
        webview.setWebViewClient(new WebViewClient());
        // Setting a plain WebViewClient first keeps link loads inside this WebView rather than
        // handing them to a browser.
        webview.loadUrl("file:///android_asset/privacy.html");
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default selection or
                // context handling never starts.
                return true;
            }
        });
        // Exit
        Button buttonExit = findViewById(R.id.button_exit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AgreementActivity.this, "程序即将退出", Toast.LENGTH_SHORT).show();
                // finishAffinity closes this activity and those beneath it that share its
                // affinity.
                finishAffinity();
            }
        });
        // Agree
        Button buttonAgree = findViewById(R.id.button_agree);
        buttonAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before QtActivity starts, and finish() runs last so that
                // pressing back from QtActivity does not return to this screen.
                setAgreementConfirm();
                InitQtActivity();
                finish();
            }
        });
    }

    public void InitQtActivity() {
        Intent intent = new Intent(this, QtActivity.class);
        startActivity(intent);
    }

    public void setAgreementConfirm() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_CONFIRMED, true);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without blocking the UI thread.
        editor.apply();
    }
}
