/*
 * Shows an asset image picked by intent extras, then runs a two-phase, randomly paced progress
 * count before offering a button to the next screen. onCreate reads the extras, loads the bitmap
 * and wires two buttons. The start button launches a worker thread that sleeps, increments the
 * shared progress field and posts each label update to the UI thread through handler. After the
 * second phase the next button appears, and pressing it resets the screen and forwards the same
 * four extras to ImageDetailActivity. The options menu opens a link or a consent dialog whose
 * answer goes to StartAppSDK and shared preferences.
 */
package com.fenvator.new_tnt_mod_addons;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageLoadingActivity extends AppCompatActivity {

    /**
     * Preferences file name and answered-flag key; the other activities use the same strings, so
     * the flag is shared across them.
     */
    public static final String MYPREFS_GDPR_INFO = "Yteexijxd1u";
    private static final String SHARED_MYPREFS_GDPR_DIALOG_SHOWN = "durehio";

    /**
     * Passes the choice to StartAppSDK: true only from the yes button. It then stores a flag
     * saying the dialog was answered. commit() writes synchronously on the calling thread, here
     * the UI thread.
     */
    private void saveConsent(boolean consent) {
        final SharedPreferences preferences = getSharedPreferences(MYPREFS_GDPR_INFO, MODE_PRIVATE);
        StartAppSDK.setUserConsent(this, "pas",
                System.currentTimeMillis(),
                consent);

        preferences.edit().putBoolean(SHARED_MYPREFS_GDPR_DIALOG_SHOWN, true).commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jny3hqg, menu);
        return true;
    }

    /**
     * Returns null when opening the asset throws IOException, which is only printed, and also when
     * BitmapFactory cannot decode the data. It is static, so it needs only a Context for the
     * AssetManager.
     */
    public static Bitmap loadAssetBitmap (Context context, String path) {

        AssetManager am = context.getResources().getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = am.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a full-screen dialog with a yes and a no button. Each button first runs callback when
     * one is given, then calls saveConsent with true for yes or false for no, then dismisses. The
     * menu passes a null callback.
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

    /**
     * The worker thread increments this field, while UI-thread code reads it for labels and resets
     * it to 0. It runs from 0 to 100 in each of the two phases.
     */
    private int progress = 0;
    private TextView progressText;
    private TextView titleView;
    private Button nextButton;
    private Button startButton;
    private ProgressBar progressBar;
    String title;
    String type;
    String index;
    String group;
    /**
     * Built during activity construction with the no-argument constructor, so it is bound to the
     * main looper, and every post from the worker runs where views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abhbfgbh);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // getStringExtra returns null for a missing extra, and the string concatenations below
        // then contain the text "null".
        type = getIntent().getStringExtra("mikudmzt");
        index = getIntent().getStringExtra("y1gz4qdhkwpx7");

        startButton = findViewById(R.id.qrge7ey);
        progressText = findViewById(R.id.nvf4shrfbnp0u);
        titleView = findViewById(R.id.zmgxdgjz5ax1x);

        title = getIntent().getStringExtra("mcxffr5nf");

        titleView.setText(getString(R.string.hm24aboy6wfi) + " " + title);

        final ImageView imageView = findViewById(R.id.qwplbkjj);

        nextButton = findViewById(R.id.wemml10f);
        group = getIntent().getStringExtra("Svzehi73o4gcfz");

        nextButton.setVisibility(View.INVISIBLE);

        progressBar = findViewById(R.id.Csp1iknpqkwrwvbg);

        // Asset name is the fixed prefix followed by type, group and index; type "3", group "x"
        // and index "1" give a name ending in "3x1.jpg". If the asset is absent, the view gets a
        // null bitmap and shows nothing.
        Bitmap bitmap = loadAssetBitmap(this, "images/" + "grfhdbaafrxhv" + type + group + index + ".jpg");
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        // Body of the worker thread. It must stay off the UI thread because it blocks in
        // SystemClock.sleep. Phase one waits 809 ms and then takes 100 steps; phase two takes 100
        // more after a 1725 ms pause. Each loop also stops early once the activity is finishing.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                SystemClock.sleep(809);
                while (progress < 100 && !isFinishing()) {
                    final Random rand = new Random();
                    // Each step sleeps 6 ms plus 1 to 154 ms, so 7 to 160 ms and about 83.5 ms on
                    // average, roughly 8.4 s per 100 steps.
                    SystemClock.sleep(6);
                    SystemClock.sleep(rand.nextInt(154) + 1);
                    progress += 1;
                    // The label reads progress when this Runnable runs, not when it is posted, so
                    // it may show a later count.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(String.valueOf(progress) + getString(R.string.Ktrujbcay5) + " " + title);
                        }
                    });
                }

                // Posted whether the loop reached 100 or stopped because the activity is
                // finishing. The reset to 0 is what lets the second loop count again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress = 0;
                        progressText.setText("100% OK");
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });

                SystemClock.sleep(1725);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });

                while (progress < 100 && !isFinishing()) {
                    final Random rand = new Random();
                    SystemClock.sleep(3);
                    // 3 ms plus 1 to 130 ms gives 4 to 133 ms per step, about 68.5 ms on average,
                    // roughly 6.9 s for 100 steps.
                    SystemClock.sleep(rand.nextInt(130) + 1);
                    progress += 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(String.valueOf(progress) + getString(R.string.hgwqqwmj2mb6) + " " + title);
                        }
                    });
                }

                // The next button becomes visible only here, and the start button stays disabled
                // until next is pressed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                        progress = 0;
                        progressText.setText("100% OK");
                        nextButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        // Restores the idle look before leaving, with start enabled and progress cleared, so
        // coming back allows a new run. It forwards the four extras under the keys this activity
        // read them from.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                startButton.setBackgroundResource(R.drawable.chwpqofafn);
                startButton.setEnabled(true);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(ImageLoadingActivity.this, ImageDetailActivity.class);

                intent.putExtra("Svzehi73o4gcfz", group);
                intent.putExtra("mcxffr5nf", title);
                intent.putExtra("mikudmzt", type);
                intent.putExtra("y1gz4qdhkwpx7", index);

                startActivity(intent);
            }
        });

        // Disables itself so a second worker cannot start during a run. A new Thread is made per
        // press because a Thread can be started only once.
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.jvtp9luyu4rtoukb);
                startButton.setEnabled(false);
                progressText.setVisibility(View.VISIBLE);
                Thread startThread = new Thread(runnable);
                startThread.start();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every branch returns true, so unknown ids are also reported as handled. The link item
        // opens a URL from a string resource with ACTION_VIEW, and the other item shows the
        // consent dialog without a callback.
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
