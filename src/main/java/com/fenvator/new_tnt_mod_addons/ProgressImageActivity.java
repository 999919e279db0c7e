/*
 * Second screen of the same flow. It shows the bundled image named by the intent extras and, on
 * Start, runs another two-phase progress display made only of random sleeps on a background
 * thread. When the run ends it reveals Next, which opens ImageLoadingActivity with the same four
 * extras. The worker and the UI share the progress counter, and text updates and resets are posted
 * to the main-thread Handler. Start stays disabled during a run and only the Next click re-enables
 * it, while the menu offers the consent dialog and a link.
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

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ProgressImageActivity extends AppCompatActivity {

    /**
     * Hidden until both phases finish, and hidden again by every Start or Next click.
     */
    private Button nextButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView titleText;
    private Button startButton;


    //Handler to update the process
    private Handler handler = new Handler();
    /**
     * Incremented by the worker thread from 0 to 100 in each phase and reset to 0 by posted tasks.
     * The handler is created with the activity, so those tasks run on the main thread.
     */
    private int progress = 0;

    /**
     * Same file and key as in ImageLoaderActivity, so a consent given on either screen sets one
     * shared flag.
     */
    public static final String MYPREFS_GDPR_INFO = "Yteexijxd1u";
    private static final String SHARED_MYPREFS_GDPR_DIALOG_SHOWN = "durehio";


    /**
     * Read from intent extras in onCreate and passed on unchanged. A missing extra becomes the
     * text "null" wherever it is concatenated.
     */
    String itemName;
    String imageSet;
    String imageType;
    String imageVariant;

    /**
     * Hands the choice and current time to the ad SDK, then commits the shown flag synchronously
     * on the UI thread.
     */
    private void saveConsent(boolean usesPersonalizedAds) {
        StartAppSDK.setUserConsent(ProgressImageActivity.this,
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
     * Same logic as the first screen's loader: it returns null when the asset cannot be opened or
     * decoded.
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
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return bitmap;

    }//loadAssetBitmap


    /**
     * Gives the ad SDK the back event first, then runs the default handling, which finishes this
     * screen and returns to the previous one.
     */
    @Override
    public void onBackPressed(){
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }


    /**
     * Yes and No each run the optional callback, store their choice and dismiss. A cancel stores a
     * refusal only when a callback exists, so the menu's null-callback call stores nothing on
     * cancel.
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
        setContentView(R.layout.ka7oiuytsk3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        //get intent
        imageType = getIntent().getStringExtra("mikudmzt");
        imageVariant = getIntent().getStringExtra("y1gz4qdhkwpx7");




        startButton = findViewById(R.id.Wkfi7xvrn8dls91h);
        progressText = findViewById(R.id.nvf4shrfbnp0u);
        titleText = findViewById(R.id.zmgxdgjz5ax1x);



        //image name
        itemName = getIntent().getStringExtra("mcxffr5nf");
        // The title is a string resource, then a space, then the item name.
        titleText.setText(getString(R.string.b5xrcizibb3jz) + " " + itemName);






        final ImageView iv = findViewById(R.id.qwplbkjj);


        nextButton = findViewById(R.id.wemml10f);


        //image set
        imageSet = getIntent().getStringExtra("Svzehi73o4gcfz");




        //hide it
        nextButton.setVisibility(View.INVISIBLE);



        progressBar = findViewById(R.id.Csp1iknpqkwrwvbg);





        // Same path rule as the first screen: prefix, then type, set and variant joined directly,
        // then ".jpg". Both screens therefore load the same asset for one item.
        Bitmap bitmap = loadAssetBitmap(this, "images/grfhdbaafrxhv" +
                imageType + imageSet + imageVariant +
                ".jpg");

        iv.setImageBitmap(bitmap);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);

        //Start long running operation in a background thread
        final Runnable r = new Runnable() {
            // Worker body: an 823 ms pause, then two phases of 100 sleep-and-post steps. It
            // performs no other work.
            public void run() {
                //delay
                SystemClock.sleep(823);

                // Each step sleeps 7 ms plus 1 to 325 ms, so 8 to 332 ms, about 170 ms on average
                // and roughly 17 s for the phase. The loop stops early once the activity is
                // finishing.
                while (progress < 100 && !isFinishing()) {
                    Random randomGenerator = new Random();

                    //randomise milis
                    SystemClock.sleep(7);
                    SystemClock.sleep(randomGenerator.nextInt(325) + 1);

                    progress++;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            progressText.setText(String.valueOf(progress) + getString(R.string.melaksoweajgqo0hn) + " " + itemName);
                        }
                    });
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This reset must run before the second loop reads progress. Otherwise the
                        // loop would still see 100 and skip, and the 1734 ms sleep below leaves
                        // time for it.
                        progress = 0;
                        progressText.setText("100% OK");
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });


                // Pauses for about 1.7 s between phases while "100% OK" is shown without the bar.
                SystemClock.sleep(1734);

                //show bar again
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });



                // Each step sleeps 4 ms plus 1 to 168 ms, so 5 to 172 ms, about 88.5 ms on average
                // and roughly 8.9 s in all.
                while (progress < 100 && !isFinishing()) {
                    Random randomGenerator = new Random();

                    //randomise milis
                    SystemClock.sleep(4);
                    SystemClock.sleep(randomGenerator.nextInt(168) + 1);

                    progress++;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            progressText.setText(String.valueOf(progress) + getString(R.string.hr6lyzg5nupb) + " " + itemName);
                        }
                    });
                }

                //hide bar
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is the only place Next becomes visible, so it can be pressed only
                        // after a finished or aborted run.
                        progressBar.setVisibility(View.INVISIBLE);
                        progress = 0;
                        progressText.setText("100% OK");

                        nextButton.setVisibility(View.VISIBLE);

                    }
                }); //handler
            }
        }; //runnable


        //next button listener
        nextButton.setOnClickListener(new View.OnClickListener() {
            // Restores the before-Start state and re-enables Start, then opens
            // ImageLoadingActivity with the same four extra keys. This screen stays on the back
            // stack.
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

                Intent newIntent = new Intent(ProgressImageActivity.this, ImageLoadingActivity.class);
                newIntent.putExtra("Svzehi73o4gcfz", imageSet);
                newIntent.putExtra("mcxffr5nf", itemName);
                newIntent.putExtra("mikudmzt", imageType);
                newIntent.putExtra("y1gz4qdhkwpx7", imageVariant);
                startActivity(newIntent);


            }
        });


        // Disabling Start prevents a second worker while one is running; only the Next click
        // re-enables it.
        startButton.setOnClickListener(new View.OnClickListener() {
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
                // Each click starts a new, unreferenced thread running r, and it ends early only
                // through the isFinishing() checks.
                t2.start();






            }
        });

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Shows the consent dialog without a callback and ignores any exception.
            case R.id.ais6flykqms6lmnb:

                try {
                    showConsentDialog(null);
                } catch (Exception e) {

                }

                return true;

            // Opens the URL from a string resource through ACTION_VIEW. A missing handler makes
            // startActivity throw, and the exception is ignored.
            case R.id.Ad5xqvtz68zk:
                String url = getString(R.string.znintgw);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                try {
                    startActivity(i);
                } catch (Exception e) {

                }

                return true;

            // Every other item is also reported as handled.
            default:
                return true;
        }

    }




}
