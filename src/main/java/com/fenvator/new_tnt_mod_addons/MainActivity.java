/*
 * Runs the app's start screen and the ad setup behind it. onCreate starts the StartAppSDK, then,
 * if a network is active, a background thread fetches up to ten lines from a server URL built from
 * a string resource and the app id, and posts the parsed values to messageHandler on the main
 * thread. The handler stores them in fields and asks for ad consent through ensureConsent when the
 * ad flag starts with "1" and no answer is saved yet. It then shows the splash ad and may post
 * showUpdateDialog. Without a network, showExitDialog only lets the user close the activity, while
 * the buttons and menu items open other activities, a link from resources or the consent dialog.
 */
package com.fenvator.new_tnt_mod_addons;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * Name of the SharedPreferences file that saveConsent writes and ensureConsent reads; it is
     * public static, so code outside this class can reach the same file.
     */
    public static final String MYPREFS_GDPR_INFO = "Yteexijxd1u";
    /**
     * Boolean key that becomes true once any answer, yes or no, has been saved; while it is true,
     * ensureConsent never shows the dialog again.
     */
    private static final String SHARED_MYPREFS_GDPR_DIALOG_SHOWN = "durehio";

    /**
     * Hands the choice and the current time to StartAppSDK.setUserConsent, then marks the dialog
     * as answered.
     */
    private void saveConsent(boolean consent) {
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                consent);
        SharedPreferences.Editor editor = getSharedPreferences(
                MYPREFS_GDPR_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SHARED_MYPREFS_GDPR_DIALOG_SHOWN, true);
        // commit writes synchronously, so the flag is on disk before the method returns.
        editor.commit();
    }

    /**
     * Returning true lets the inflated menu be displayed; its items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jny3hqg, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press before the default handling finishes the activity; the
        // exit button reuses this same path.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Each button runs callback first, if there is one, then saves its answer and dismisses the
     * dialog. Cancelling, for example with the back key, saves false only when a callback exists,
     * so when opened from the privacy button or menu (null callback) a cancel leaves the stored
     * answer as it was.
     */
    private void showConsentDialog(final Runnable callback) {
        // Light theme without a title bar, so the inflated consent layout fills the dialog.
        final Dialog consentDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        View consentView = getLayoutInflater().inflate(R.layout.jduuek1pnzue44s, null);
        Button consentNo = consentView.findViewById(R.id.hrelhr0vbc);
        Button consentYes = consentView.findViewById(R.id.hwephkmpj);
        consentDialog.setContentView(consentView);
        consentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.run();
                saveConsent(false);
                consentDialog.dismiss();
            }
        });
        consentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
                if (callback != null)
                    callback.run();
                saveConsent(true);
                consentDialog.dismiss();
            }
        });
        consentDialog.show();
    }

    /**
     * Runs callback at once when an answer is already stored or hasAds is false; only an
     * unanswered first run with hasAds true goes through the dialog, which runs callback on a
     * button press or cancel. callback must not be null here, because both direct branches run it
     * unguarded.
     */
    private void ensureConsent(boolean hasAds, final Runnable callback) {
        SharedPreferences prefs = getSharedPreferences(
                MYPREFS_GDPR_INFO, Context.MODE_PRIVATE);

        if (prefs.getBoolean(SHARED_MYPREFS_GDPR_DIALOG_SHOWN, false))
            callback.run();
        else {
            if (hasAds) {
                showConsentDialog(callback);
            } else
                callback.run();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised before any other StartAppAd call in this method; its splash is
        // disabled here, and showSplash is called later from the handler once consent is settled.
        StartAppSDK.init(this, getString(R.string.wyoyi7hndfw1uquno), true);
        StartAppAd.disableSplash();

        // Only checks that some network is active; a null NetworkInfo means none, and then the
        // exit dialog replaces the update request.
        ConnectivityManager connManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null)
        {
            // Runs on its own thread because it does network I/O; every outcome, including
            // failure, ends with one message to messageHandler.
            Runnable getUpdateInfoThread = new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    // These defaults are what gets sent if the request fails: action 0, empty
                    // texts and the locale-derived ad flag.
                    String title = "";
                    String message = "";
                    String extra = "";
                    String url = "";
                    int action = 0;
                    String adFlag = "0";
                    String appId = getString(R.string.s8vxotiyxw426njkj);
                    // Fifteen slots though the reader fills at most ten, so lines missing from a
                    // short response stay empty strings rather than null.
                    String[] lines = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

                    String countryCode;
                    // Configuration.getLocales exists from API 24 (N); older versions read the
                    // single locale field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        countryCode = getResources().getConfiguration().getLocales().get(0).getCountry();
                    }
                    else {
                        countryCode = getResources().getConfiguration().locale.getCountry();
                    }
                    // Example: country code FR is in consentCountryCodes, giving adFlag "1:FR"; US
                    // is not, giving "0:US". The handler looks only at the leading character.
                    if (Arrays.asList(consentCountryCodes).contains(countryCode))
                        adFlag = "1";
                    adFlag += ":" + countryCode;

                    try {
                        // The query is "?i=" followed by the app id string resource.
                        URL serverUrl = new URL(getString(R.string.wbcsd5tvdoy) + "?i=" + appId);
                        connection = (HttpURLConnection) serverUrl.openConnection();
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        // Any status other than 200 closes the connection and keeps the defaults.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            try {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                String line;
                                int i = 0;
                                // Stops at end of stream or after ten lines; because & does not
                                // short-circuit, readLine is still called when i is 10, so an
                                // eleventh line is read and dropped.
                                while ((line = reader.readLine()) != null & i < 10) {
                                    lines[i++] = line;
                                }
                                // A non-numeric first line throws here and the outer catch
                                // swallows it. Because lines[1] is only read after parsing, the
                                // locale-derived ad flag and the other defaults survive.
                                action = Integer.parseInt(lines[0]);
                                if (action != 0) {
                                    adFlag = lines[1];
                                    url = lines[5];
                                    extra = lines[2];
                                    message = lines[4];
                                    title = lines[3];
                                } else {
                                    adFlag = lines[1];
                                }
                            } finally {
                                // Runs after a read error too, before the outer catch discards the
                                // exception.
                                connection.disconnect();
                            }
                        } else {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        // никак не обрабатываем, просто ничего не делаем
                    }

                    // Дожидаемся, когда поток и обработчик будут связаны
                    while (messageHandler == null)
                        ;

                    // The thread starts before onCreate assigns messageHandler, so the spin just
                    // above waits for that assignment; volatile on the field makes it visible to
                    // this thread.
                    Message msg = messageHandler.obtainMessage();
                    Bundle b = new Bundle();
                    // These keys must match the ones read in handleMessage; a mismatched key reads
                    // back as 0 for action or null for a string.
                    b.putString("h9i4z7lk5hm", title);
                    b.putString("lbv1mtlkjeoru", message);
                    b.putString("aajjngwpxhkh2", extra);
                    b.putInt("W3syajf6mdj8d", action);
                    b.putString("D6qxwaltakv6nu", url);
                    b.putString("n563fhzdyb", adFlag);
                    msg.setData(b);
                    messageHandler.sendMessage(msg);
                }
            };
            Thread t = new Thread(getUpdateInfoThread);
            t.start();
        } else {
            // With no network no message ever reaches the handler, so neither the consent dialog
            // nor the splash ad follows.
            showExitDialog.run();
        }

        // Handler() binds to the Looper of the thread running onCreate, the main thread, so
        // handleMessage may show dialogs.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                final int action = b.getInt("W3syajf6mdj8d");
                // Values go into fields because showUpdateDialog runs later and reads updateTitle,
                // updateMessage and updateUrl from them.
                updateUrl = b.getString("D6qxwaltakv6nu");
                extraInfo = b.getString("aajjngwpxhkh2");

                adFlag = b.getString("n563fhzdyb");
                // "1:DE" enables the consent path; "0:DE" or an empty server flag does not.
                final boolean hasAds = adFlag.startsWith("1");

                updateTitle = b.getString("h9i4z7lk5hm");
                updateMessage = b.getString("lbv1mtlkjeoru");
                ensureConsent(hasAds, new Runnable() {
                    @Override
                    public void run() {
                        // The splash ad is shown only after ensureConsent has finished, either at
                        // once or from a dialog button or cancel.
                        StartAppAd.showSplash(MainActivity.this, savedInstanceState,
                                new SplashConfig()
                                        .setTheme(SplashConfig.Theme.SKY)

                        );
                        // Sets a 67-second gap between automatic interstitials, then disables
                        // automatic interstitials straight after.
                        StartAppAd.setAutoInterstitialPreferences(
                                new AutoInterstitialPreferences().setSecondsBetweenAds(67));
                        StartAppAd.disableAutoInterstitial();

                        // url starts as "" and is only replaced by lines that were read, so
                        // updateUrl is never null and both sides of the non-short-circuit & are
                        // safe to evaluate. The dialog appears only for action 3 with a URL
                        // beginning "mark".
                        if (action == 3 & updateUrl.startsWith("mark")) {
                            // A new Handler on the main thread posts the dialog 284 ms later.
                            new Handler().postDelayed(showUpdateDialog, 284);
                        }
                    }
                });
            }
        };

        setContentView(R.layout.activity_main);
        // The screen is locked to portrait after the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Button status = findViewById(R.id.Yfyi5hxm347acr);
        Button tnt = findViewById(R.id.Ydcd84x);
        Button tnt_make = findViewById(R.id.kaowikfdv2c);
        Button tnt_addons = findViewById(R.id.K316alwiepiy);
        Button tntbe = findViewById(R.id.I2unml4tovay);
        Button download_full = findViewById(R.id.Lmtokmwai);
        Button privacy = findViewById(R.id.ijahbh4p6h9avdh58);
        Button exit = findViewById(R.id.zbxwbvdstbqj08);

        // The first five buttons each start an activity of this app with an explicit Intent and
        // pass no extras.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });

        tnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ModCategoryTwoActivity.class);
                startActivity(intent);
            }
        });

        tnt_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainMenuActivity.class);
                startActivity(intent);
            }
        });

        tnt_addons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainActivity2.class);
                startActivity(intent);
            }
        });

        tntbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ModCategoryThreeActivity.class);
                startActivity(intent);
            }
        });

        // Opens the link from a string resource in whatever app handles ACTION_VIEW; the catch
        // covers the case where no such app is installed. The first menu item does the same.
        download_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = getString(R.string.znintgw);
                Uri uri = Uri.parse(link);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    // не получилось, но здесь мог бы быть обработчик ошибок
                }
            }
        });

        // A null callback means the dialog only records a new answer and a cancel saves nothing.
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showConsentDialog(null);
                } catch (Exception e) {
                    // никак не обрабатываем, просто ничего не делаем
                }
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed lets the ad SDK see the exit as well.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two ids mirror the download_full and privacy buttons. The method returns true for
        // every item, even one that matches neither.
        int id = item.getItemId();

        if (id == R.id.Ad5xqvtz68zk) {
            String link = getString(R.string.znintgw);
            Uri uri = Uri.parse(link);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                // не получилось, но здесь мог бы быть обработчик ошибок
            }
        }

        if (id == R.id.ais6flykqms6lmnb) {
            try {
                showConsentDialog(null);
            } catch (Exception e) {
                // никак не обрабатываем, просто ничего не делаем
            }
        }

        return true;
    }

    /**
     * The following fields are written by handleMessage on the main thread and read later by
     * showUpdateDialog.
     */
    String updateMessage;
    String updateTitle;
    String extraInfo;
    String updateUrl;
    /**
     * The background thread polls this field until onCreate assigns it; volatile makes that write
     * visible across threads.
     */
    volatile Handler messageHandler;
    String adFlag;
    /**
     * Matched with equals against the locale's country code, which Locale reports in upper case,
     * so entries must stay upper case.
     */
    String[] consentCountryCodes = {
            "NO"
            , "DK"
            , "EE"
            , "LT"
            , "MC"
            , "AT"
            , "ME"
            , "CY"
            , "IE"
            , "CZ"
            , "YT"
            , "IT"
            , "LV"
            , "FI"
            , "HR"
            , "RE"
            , "MF"
            , "FR"
            , "DE"
            , "GR"
            , "BM"
            , "BG"
            , "PL"
            , "NC"
            , "TF"
            , "AI"
            , "BE"
            , "PM"
            , "GL"
            , "GI"
            , "HU"
            , "PN"
            , "SX"
            , "AX"
            , "SE"
            , "GB"
            , "VA"
            , "JE"
            , "GG"
            , "AW"
            , "CW"
            , "SM"
            , "IS"
            , "LI"
            , "EU"
            , "SK"
            , "SH"
            , "AD"
            , "MQ"
            , "BL"
            , "SI"
            , "ES"
            , "FK"
            , "MS"
            , "GF"
            , "GP"
            , "TC"
            , "WF"
            , "PF"
            , "IO"
            , "VG"
            , "KY"
            , "LU"
            , "MT"
            , "GS"
            , "PT"
            , "RO"
            , "NL"
    };

    // Ниже метод для опциональной update-диалоговой вставки.

    final Runnable showUpdateDialog = new Runnable() {
        // Builds a non-cancelable dialog from the stored title and message, whose only button
        // opens updateUrl; any failure while building or showing it is swallowed.
        @Override
        public void run() {
            try {
                AlertDialog.Builder builder;
                // The Material alert theme exists only from Lollipop (API 21), so older devices
                // use the default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(MainActivity.this);
                }
                builder.setTitle(updateTitle)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(updateMessage)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // If no installed app can open the parsed URL, the inner catch
                                // keeps the dialog from crashing the activity.
                                Uri uri = Uri.parse(updateUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    // здесь мог бы быть обработчик ошибки, если нет системной утилиты просмотра веб-страниц
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            } catch (Exception e) {
                // не получилось показать сообщение
            }
        }
    };

    final Runnable showExitDialog = new Runnable() {
        // The title and message come from string resources, and the only button finishes the
        // activity. Because the dialog is not cancelable, back cannot dismiss it while the
        // activity stays open.
        @Override
        public void run() {
            try {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(MainActivity.this);
                }
                builder.setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.Qtetmm9qkesie))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setTitle(getString(R.string.ailcvagoxqianhn61))
                        .setCancelable(false)
                        .show();
            } catch (Exception e) {
                // не получилось показать сообщение
            }
        }
    };
}
