/*
 * Offers four entries, each shown as an image button and a text button, and each entry opens
 * ImageLoaderActivity. Every listener builds the same kind of intent: type "3", group "x", one
 * shared title string, and an index from "1" to "4". So the image and the text of one entry behave
 * the same. The back button shares the system back path, which lets StartAppAd see the press
 * first. The options menu opens a link, or opens the consent dialog whose answer goes to
 * StartAppSDK and to a flag in shared preferences.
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
import android.widget.ImageButton;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainMenuActivity extends AppCompatActivity {

    /**
     * Same file name and key as the other activities, so the answered flag is shared across them.
     */
    public static final String MYPREFS_GDPR_INFO = "Yteexijxd1u";
    private static final String SHARED_MYPREFS_GDPR_DIALOG_SHOWN = "durehio";

    /**
     * Records the consent choice with StartAppSDK, true only from the yes button. It then
     * stores the answered flag with a synchronous commit on the UI thread.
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
        // Runs before super.onBackPressed(), which finishes this activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jny3hqg, menu);
        return true;
    }

    /**
     * Full-screen dialog with yes and no buttons. Each button runs callback when it is non-null,
     * calls saveConsent with true or false, and dismisses. The menu opens it with a null callback.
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
        setContentView(R.layout.iwu38slsmqkjoazt);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These eight views form four image and text pairs, plus the back button. If an id is
        // missing from the layout, findViewById returns null and the listener setup below throws.
        final ImageButton item1Image = findViewById(R.id.Vgtbasmfewq4m);
        final Button item1Text = findViewById(R.id.ggr2b8yxr2le1n);
        final ImageButton item2Image = findViewById(R.id.Gogfeqxw7dbv);
        final Button item2Text = findViewById(R.id.Ai8akabhbf1smftq);
        final ImageButton item3Image = findViewById(R.id.Rwwopltt7ttd);
        final Button item3Text = findViewById(R.id.Gonlxbxg90);
        final ImageButton item4Image = findViewById(R.id.Kpyy3fq);
        final Button item4Text = findViewById(R.id.s0jheezkhvy);
        final Button backButton = findViewById(R.id.n7mqkhln0etlm);

        // Goes through onBackPressed instead of finish() so the StartAppAd hook runs for this
        // button too.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenuActivity.this.onBackPressed();
            }
        });

        // Entry 1. The extra keys match those ImageLoadingActivity reads for type, group, index
        // and title, in that order here.
        item1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, ImageLoaderActivity.class);
                intent.putExtra("mikudmzt", "3");
                intent.putExtra("Svzehi73o4gcfz", "x");
                intent.putExtra("y1gz4qdhkwpx7", "1");
                intent.putExtra("mcxffr5nf", getString(R.string.kt7fc5zwswg));
                startActivity(intent);
            }
        });

        // Duplicates the image listener of entry 1, so any change to one intent must be copied to
        // the other.
        item1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, ImageLoaderActivity.class);
                intent.putExtra("mikudmzt", "3");
                intent.putExtra("Svzehi73o4gcfz", "x");
                intent.putExtra("y1gz4qdhkwpx7", "1");
                intent.putExtra("mcxffr5nf", getString(R.string.kt7fc5zwswg));
                startActivity(intent);
            }
        });

        // Entry 2 changes only the index to "2". Type, group and title are the same for all four
        // entries.
        item2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, ImageLoaderActivity.class);
                intent.putExtra("mikudmzt", "3");
                intent.putExtra("Svzehi73o4gcfz", "x");
                intent.putExtra("y1gz4qdhkwpx7", "2");
                intent.putExtra("mcxffr5nf", getString(R.string.kt7fc5zwswg));
                startActivity(intent);
            }
        });

        // Same intent as item2Image.
        item2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, ImageLoaderActivity.class);
                intent.putExtra("mikudmzt", "3");
                intent.putExtra("Svzehi73o4gcfz", "x");
                intent.putExtra("y1gz4qdhkwpx7", "2");
                intent.putExtra("mcxffr5nf", getString(R.string.kt7fc5zwswg));
                startActivity(intent);
            }
        });

        // Entry 3 uses index "3".
        item3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, ImageLoaderActivity.class);
                intent.putExtra("mikudmzt", "3");
                intent.putExtra("Svzehi73o4gcfz", "x");
                intent.putExtra("y1gz4qdhkwpx7", "3");
                intent.putExtra("mcxffr5nf", getString(R.string.kt7fc5zwswg));
                startActivity(intent);
            }
        });

        // Same intent as item3Image.
        item3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, ImageLoaderActivity.class);
                intent.putExtra("mikudmzt", "3");
                intent.putExtra("Svzehi73o4gcfz", "x");
                intent.putExtra("y1gz4qdhkwpx7", "3");
                intent.putExtra("mcxffr5nf", getString(R.string.kt7fc5zwswg));
                startActivity(intent);
            }
        });

        // Entry 4 uses index "4", the last of the four.
        item4Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, ImageLoaderActivity.class);
                intent.putExtra("mikudmzt", "3");
                intent.putExtra("Svzehi73o4gcfz", "x");
                intent.putExtra("y1gz4qdhkwpx7", "4");
                intent.putExtra("mcxffr5nf", getString(R.string.kt7fc5zwswg));
                startActivity(intent);
            }
        });

        // Same intent as item4Image, field for field.
        item4Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, ImageLoaderActivity.class);
                intent.putExtra("mikudmzt", "3");
                intent.putExtra("Svzehi73o4gcfz", "x");
                intent.putExtra("y1gz4qdhkwpx7", "4");
                intent.putExtra("mcxffr5nf", getString(R.string.kt7fc5zwswg));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every branch returns true, including the default, so any item is reported as handled.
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
