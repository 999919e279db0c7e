/*
 * Shows one bundled image chosen by intent extras. On Start it runs a two-phase progress display
 * on a background thread, where each step is only a random sleep. When both phases finish it
 * reveals a Next button, which opens ProgressImageActivity with the same extras. The worker thread
 * and the UI share the progress counter: the worker raises it and posts text updates through the
 * main-thread Handler, and posted tasks reset it. Start stays disabled for the whole run and only
 * the Next click re-enables it, so each run begins from 0. The menu offers an ad consent dialog
 * and a link, and a rating dialog is shown once.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageLoaderActivity extends AppCompatActivity {



    /**
     * Hidden until both progress phases finish, and hidden again by every Start or Next click.
     */
    private Button nextButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView titleText;
    /**
     * Disabled, with a different background, while a run is in progress; only the Next click
     * restores it.
     */
    private Button startButton;


    //Handler to update the process
    private Handler handler = new Handler();
    /**
     * Written by the worker thread, which counts it from 0 to 100 in each phase, and by tasks
     * posted to handler, which reset it to 0. The handler is created with the activity, so its
     * posts run on the main thread.
     */
    private int progress = 0;


    /**
     * Private preferences file and key that record that the rating dialog was shown, so it appears
     * at most once.
     */
    public static final String MYPREFS_RATING = "i8x3nxll1";
    private static final String SHARED_MYPREFS_RATING_SHOWN = "lxyzy5jm";


    /**
     * ProgressImageActivity declares the same file and key names, so both screens write one shared
     * consent flag.
     */
    public static final String MYPREFS_GDPR_INFO = "Yteexijxd1u";
    private static final String SHARED_MYPREFS_GDPR_DIALOG_SHOWN = "durehio";

    /**
     * Filled from intent extras in onCreate and forwarded unchanged by the Next click. A missing
     * extra stays null and prints as "null" in the title and in the asset path.
     */
    String itemName;
    String imageSet;
    String imageType;
    String imageVariant;



    /**
     * Passes the choice to the ad SDK with the current time in milliseconds. It then stores the
     * shown flag with commit(), which writes synchronously on the calling UI thread.
     */
    private void saveConsent(boolean usesPersonalizedAds) {
        StartAppSDK.setUserConsent(ImageLoaderActivity.this,
                "pas",
                System.currentTimeMillis(),
                usesPersonalizedAds);
        // remember that consent was asked
        SharedPreferences prefs = getSharedPreferences(MYPREFS_GDPR_INFO, MODE_PRIVATE);
        prefs.edit()
                .putBoolean(SHARED_MYPREFS_GDPR_DIALOG_SHOWN, true)
                .commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jny3hqg, menu);
        return true;
    }

    /**
     * Opens the file from the app's assets and decodes it. Returns null if the asset cannot be
     * opened, in which case the IOException is only printed, or if BitmapFactory cannot decode the
     * data.
     */
    public static Bitmap loadAssetBitmap(Context context, String imgName) {
        AssetManager assetManager = context.getResources().getAssets();

        Bitmap bitmap = null;

        try {

            //get input stream
            InputStream ims = assetManager.open(imgName);
            //decode the image as a bitmap
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();

        }
        return bitmap;

    }//loadAssetBitmap


    /**
     * Builds a full-screen, untitled dialog from the consent layout. Each button runs the optional
     * callback first, stores its choice (true for yes, false for no) and then dismisses the
     * dialog. A cancel, such as the back key, stores a refusal only when a callback was given, so
     * the menu path, which passes null, records nothing on cancel.
     */
    private void showConsentDialog(final Runnable callback) {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.jduuek1pnzue44s,
                null);

        final Button consentNo = layout.findViewById(R.id.hrelhr0vbc);
        final Button consentYes = layout.findViewById(R.id.hwephkmpj);

        dialog.setContentView(layout);

        consentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.run();
                }
                saveConsent(false);
                dialog.dismiss();
            }
        }); // onClick

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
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
        setContentView(R.layout.dm9eflimid);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //get intent
        imageType = getIntent().getStringExtra("mikudmzt");
        // These extras and itemName below use the same keys that the Next click writes. That is
        // how one item is carried from screen to screen.
        imageVariant = getIntent().getStringExtra("y1gz4qdhkwpx7");


        startButton = findViewById(R.id.orydhefhmxxermd);
        progressText = findViewById(R.id.nvf4shrfbnp0u);
        titleText = findViewById(R.id.zmgxdgjz5ax1x);



        //image name
        itemName = getIntent().getStringExtra("mcxffr5nf");
        // The title is a string resource, then a space, then the item name.
        titleText.setText(getString(R.string.nwv1ahrfm7p6ym) + " " + itemName);





        final ImageView iv = findViewById(R.id.qwplbkjj);


        nextButton = findViewById(R.id.wemml10f);


        //image set
        imageSet = getIntent().getStringExtra("Svzehi73o4gcfz");




        //hide it
        nextButton.setVisibility(View.INVISIBLE);



        progressBar = findViewById(R.id.Csp1iknpqkwrwvbg);



        // The asset path is the images folder and a fixed prefix, then type, set and variant with
        // no separators, then ".jpg". For example, type "2", set "7" and variant "1" give the
        // prefix followed by "271.jpg". If the asset is missing, the bitmap is null and the view
        // shows nothing.
        Bitmap bitmap = loadAssetBitmap(this, "images/grfhdbaafrxhv" +
                imageType + imageSet + imageVariant +
                ".jpg");

        iv.setImageBitmap(bitmap);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With FIT_CENTER, this lets the view's bounds follow the image's aspect ratio.
        iv.setAdjustViewBounds(true);

        //Start long running operation in a background thread
        final Runnable r = new Runnable() {
            // Runs on the thread started by Start. It does no real work, only sleeps and posts UI
            // updates, in two phases of 100 steps each after a 711 ms pause.
            public void run() {
                //delay
                SystemClock.sleep(711);

                // Each step sleeps 7 ms plus 1 to 358 ms, so 8 to 365 ms, about 186.5 ms on
                // average and roughly 18.7 s for 100 steps. The loop stops early once the activity
                // is finishing, but the posts and sleep after it still run.
                while (progress < 100 && !isFinishing()) {
                    Random randomGenerator = new Random();

                    //randomise milis
                    SystemClock.sleep(7);
                    SystemClock.sleep(randomGenerator.nextInt(358) + 1);

                    progress++;

                    // The posted task reads progress when it runs, not when it was posted, so the
                    // number shown can already be a later value.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            progressText.setText(String.valueOf(progress) + getString(R.string.Inbqv436p) + " " + itemName);
                        }
                    });
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the counter on the main thread. The sleep below gives this task
                        // time to run, because the second loop would be skipped if it still saw
                        // 100.
                        progress = 0;
                        progressText.setText("100% OK");
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });


                // Pauses for about 1.7 s between phases while "100% OK" is shown and the bar is
                // hidden.
                SystemClock.sleep(1679);

                //show bar again
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });


                // In the second phase each step sleeps 4 ms plus 1 to 179 ms, so 5 to 183 ms,
                // about 94 ms on average and roughly 9.4 s in all.
                while (progress < 100 && !isFinishing()) {
                    Random randomGenerator = new Random();

                    //randomise milis
                    SystemClock.sleep(4);
                    SystemClock.sleep(randomGenerator.nextInt(179) + 1);

                    progress++;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            progressText.setText(String.valueOf(progress) + getString(R.string.Ehinvsqofrpdyo76) + " " + itemName);
                        }
                    });
                }

                //hide bar
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Next becomes visible only here, so it can be pressed only after both
                        // phases. Progress is left at 0 for the next run.
                        progressBar.setVisibility(View.INVISIBLE);
                        progress = 0;
                        progressText.setText("100% OK");

                        nextButton.setVisibility(View.VISIBLE);

                    }
                }); //handler
            }
        }; //runnable


        //RateMeDialog, shown only once
        if (!getSharedPreferences(MYPREFS_RATING, MODE_PRIVATE).getBoolean(SHARED_MYPREFS_RATING_SHOWN, false)) {

            // Shown only while the flag is unset, and the flag is committed right after show().
            // The dialog therefore appears once until the app data is cleared. Its colors come
            // from app resources and it starts at five stars.
            RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                    .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.Nh9jgfx3iozl9vp))
                    .setRateButtonTextColor(getResources().getColor(R.color.Dhzfbvenan))
                    .setRateButtonBackgroundColor(getResources().getColor(R.color.Nh9jgfx3iozl9vp))
                    .setDefaultNumberOfStars(5)
                    .setBodyBackgroundColor(getResources().getColor(R.color.Papdrnzrtqy6pxcna))
                    .setIconCloseColorFilter(getResources().getColor(R.color.Papdrnzrtqy6pxcna))
                    .setBodyTextColor(getResources().getColor(R.color.Dhzfbvenan))
                    .showAppIcon(R.mipmap.ic_launcher)
                    .setHeaderBackgroundColor(getResources().getColor(R.color.Wdbuwnkyekv))
                    .build();

            rateMeDialog.show(getFragmentManager(), "custom-dialog");
            getSharedPreferences(MYPREFS_RATING, MODE_PRIVATE).edit()
                    .putBoolean(SHARED_MYPREFS_RATING_SHOWN, true)
                    .commit();

        }


        //next button listener
        nextButton.setOnClickListener(new View.OnClickListener() {
            // Puts the screen back in its before-Start state, so coming back here allows a fresh
            // run. It then opens ProgressImageActivity with all four extras. This activity is not
            // finished, so Back returns to it.
            public void onClick(View v) {
                //hide next button
                nextButton.setVisibility(View.INVISIBLE);




                progressText.setText("");
                startButton.setBackgroundResource(R.drawable.chwpqofafn);
                startButton.setEnabled(true);

                progress = 0;




                //hide bar
                progressBar.setVisibility(View.INVISIBLE);


                //build intent

                Intent newIntent = new Intent(ImageLoaderActivity.this, ProgressImageActivity.class);
                newIntent.putExtra("Svzehi73o4gcfz", imageSet);
                newIntent.putExtra("mcxffr5nf", itemName);
                newIntent.putExtra("mikudmzt", imageType);
                newIntent.putExtra("y1gz4qdhkwpx7", imageVariant);
                startActivity(newIntent);





            }
        });


        startButton.setOnClickListener(new View.OnClickListener() {
            // Disabling Start keeps a second worker from starting while one is running.
            public void onClick(View v) {
                //hide next button
                nextButton.setVisibility(View.INVISIBLE);


                progressBar.setVisibility(View.VISIBLE);

                startButton.setBackgroundResource(R.drawable.jvtp9luyu4rtoukb);
                startButton.setEnabled(false);


                //show progress
                progressText.setVisibility(View.VISIBLE);


                //Generate here thread
                Thread t2 = new Thread(r);
                // A new thread is created on each click for the same Runnable. It is not kept or
                // joined, and it ends early only through the isFinishing() checks.
                t2.start();






            }
        });




        StartAppAd.enableAutoInterstitial();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Reopens the consent dialog with no callback, and any exception thrown while building
            // it is swallowed.
            case R.id.ais6flykqms6lmnb:

                try {
                    showConsentDialog(null);
                } catch (Exception e) {

                }

                return true;

            // Opens the URL from a string resource in any app that handles ACTION_VIEW. If none
            // can, startActivity throws and the exception is ignored.
            case R.id.Ad5xqvtz68zk:
                String url = getString(R.string.znintgw);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                try {
                    startActivity(i);
                } catch (Exception e) {

                }

                return true;

            // Unknown items are also reported as handled, so the superclass handler is not
            // consulted.
            default:
                return true;
        }

    }


}
