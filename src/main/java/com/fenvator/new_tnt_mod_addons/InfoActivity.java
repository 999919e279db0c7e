/*
 * Shows a fixed information layout locked to portrait, with a back button and the shared options
 * menu. The back button and the system back key both go through onBackPressed, which lets
 * StartAppAd handle the press before the default behaviour finishes the activity. The menu opens a
 * link from a string resource or shows the consent dialog. That dialog's answer is sent to
 * StartAppSDK and recorded as a flag in shared preferences.
 */
package com.fenvator.new_tnt_mod_addons;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class InfoActivity extends AppCompatActivity {

    public static final String MYPREFS_GDPR_INFO = "Yteexijxd1u";
    private static final String SHARED_MYPREFS_GDPR_DIALOG_SHOWN = "durehio";

    /**
     * Sends the choice to StartAppSDK, true only from the yes button, then marks the dialog as
     * answered in the preferences file the other activities also use. commit() writes
     * synchronously on the UI thread.
     */
    private void saveConsent(boolean consent) {
        final SharedPreferences preferences = getSharedPreferences(MYPREFS_GDPR_INFO, MODE_PRIVATE);
        StartAppSDK.setUserConsent(this, "pas",
                System.currentTimeMillis(),
                consent);

        preferences.edit().putBoolean(SHARED_MYPREFS_GDPR_DIALOG_SHOWN, true).commit();
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed(), which finishes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jny3hqg, menu);
        return true;
    }

    /**
     * Builds a full-screen dialog. The yes and no buttons each run callback when it is non-null,
     * save true or false through saveConsent, and dismiss. The menu opens it with a null callback.
     */
    private void showConsentDialog(final Runnable callback) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        final View view = getLayoutInflater().inflate(R.layout.jduuek1pnzue44s, null);

        Button consentNo = view.findViewById(R.id.hrelhr0vbc);
        Button consentYes = view.findViewById(R.id.hwephkmpj);

        dialog.setContentView(view);

        consentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.run();
                }

                saveConsent(false);

                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.run();
                    saveConsent(false);
                }
            }
        });

        consentYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.run();
                }

                saveConsent(true);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep4rlzta1q8i3cu);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Button backButton = findViewById(R.id.n7mqkhln0etlm);

        // Goes through onBackPressed rather than finish() so that the StartAppAd hook also runs
        // for this button.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every branch returns true, including the default, so any item id is reported as handled.
        // The link URL comes from a string resource and is opened with ACTION_VIEW.
        switch (item.getItemId()) {
            case R.id.Ad5xqvtz68zk:
                final String url = getString(R.string.znintgw);
                final Uri uri = Uri.parse(url);
                try {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(viewIntent);
                } catch (Exception e) {
                    // failing to open the link is ignored
                }
                return true;
            case R.id.ais6flykqms6lmnb:
                try {
                    showConsentDialog(null);
                } catch (Exception e) {
                    // failing to show the consent dialog is ignored
                }
                return true;
            default:
                return true;
        }
    }
}
