/*
 * Lets the user pick the app language from a default option and three fixed locales. onCreate
 * opens the "lang" preferences, init binds the four option rows and their check images and wires
 * the listeners, and setData ticks the row that matches the stored code. Confirming an option
 * moves the tick, applies the locale to the app resources, stores the matching code, and restarts
 * MainActivity in a cleared task. The stored code ("0" default, "1" simplified Chinese, "2"
 * traditional Chinese, "3" US English) is the same value the agreement and evaluation screens send
 * as their lang parameter.
 */
package com.cydavo.appapplication;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class LauActivity extends AppCompatActivity {
    private ImageView back = null;
    private RelativeLayout lau_default = null;
    /**
     * Preferences whose "lang" key holds the language code; a missing key is treated as "0", the
     * default-language option.
     */
    private SharedPreferences lang;
    private RelativeLayout ah = null;
    private RelativeLayout eh = null;
    private RelativeLayout ch = null;
    /**
     * One check image per row: the chosen row shows R.drawable.check and the others show
     * R.mipmap.white.
     */
    private ImageView default_img;
    private ImageView ah_img;
    private ImageView eh_img;
    private ImageView ch_img;

    /**
     * The preferences are opened before init and setData because setData reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lau);
        lang = getSharedPreferences("lang", MODE_PRIVATE);
        init();
        setData();
    }

    /**
     * click() runs only after every view is bound, because the listeners use all four check
     * images.
     */
    protected void init() {
        back = findViewById(R.id.lau_back);
        lau_default = findViewById(R.id.lau_default);
        ah = findViewById(R.id.ah);
        eh = findViewById(R.id.eh);
        ch = findViewById(R.id.ch);
        default_img = findViewById(R.id.default_img);
        ah_img = findViewById(R.id.ah_img);
        eh_img = findViewById(R.id.eh_img);
        ch_img = findViewById(R.id.ch_img);
        click();
    }

    /**
     * Each of the four rows opens the same confirmation dialog. The rows differ only in which
     * image gets the tick, which locale is applied and which code is saved.
     */
    protected void click() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; the stored language is not changed.
                LauActivity.this.finish();
            }
        });
        //切换默认语言环境
        lau_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // setCancelable(false) stops the back key and outside touches from closing the
                // dialog, so it ends only through its two buttons.
                new AlertDialog.Builder(LauActivity.this)

                        .setCancelable(false)

                        .setTitle(LauActivity.this.getResources().getString(R.string.prompt))

                        .setMessage(LauActivity.this.getResources().getString(R.string.sure_switch))

                        .setPositiveButton(LauActivity.this.getResources().getString(R.string.queding),

                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // All four images are set, not just the new one, so
                                        // exactly one row ends up ticked no matter which row had
                                        // the tick before.
                                        default_img.setImageResource(R.drawable.check);
                                        ah_img.setImageResource(R.mipmap.white);
                                        eh_img.setImageResource(R.mipmap.white);
                                        ch_img.setImageResource(R.mipmap.white);
                                        // The default option applies Locale.getDefault(), the
                                        // process default locale, and is stored as code "0".
                                        switchLanguage(Locale.getDefault());
                                        // commit writes synchronously, so the code is saved before
                                        // MainActivity starts and reads it.
                                        lang.edit().putString("lang", "0").commit();
                                        Intent intent = new Intent(LauActivity.this, MainActivity.class);
                                        // NEW_TASK together with CLEAR_TASK removes this screen
                                        // and everything below it, so MainActivity and the screens
                                        // it opens are built again once the resources carry the
                                        // new locale.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        LauActivity.this.startActivity(intent);

                                    }

                                })

                        .setNegativeButton(LauActivity.this.getResources().getString(R.string.back),

                                new DialogInterface.OnClickListener() {
                                    // Empty handler: the dialog closes and nothing is changed.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                }).create().show();


            }
        });
        //切换为繁体中文
        ah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(LauActivity.this)

                        .setCancelable(false)

                        .setTitle(LauActivity.this.getResources().getString(R.string.prompt))

                        .setMessage(LauActivity.this.getResources().getString(R.string.sure_switch))

                        .setPositiveButton(LauActivity.this.getResources().getString(R.string.queding),

                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ah_img.setImageResource(R.drawable.check);
                                        default_img.setImageResource(R.mipmap.white);
                                        eh_img.setImageResource(R.mipmap.white);
                                        ch_img.setImageResource(R.mipmap.white);
                                        // Traditional Chinese is stored as "2", and the tick moves
                                        // to ah_img.
                                        switchLanguage(Locale.TRADITIONAL_CHINESE);
                                        lang.edit().putString("lang", "2").commit();
                                        Intent intent = new Intent(LauActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        LauActivity.this.startActivity(intent);
                                    }

                                })

                        .setNegativeButton(LauActivity.this.getResources().getString(R.string.back),

                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                }).create().show();

            }
        });
        //切换为英语
        eh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(LauActivity.this)

                        .setCancelable(false)

                        .setTitle(LauActivity.this.getResources().getString(R.string.prompt))

                        .setMessage(LauActivity.this.getResources().getString(R.string.sure_switch))

                        .setPositiveButton(LauActivity.this.getResources().getString(R.string.queding),

                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        eh_img.setImageResource(R.drawable.check);
                                        ah_img.setImageResource(R.mipmap.white);
                                        default_img.setImageResource(R.mipmap.white);
                                        ch_img.setImageResource(R.mipmap.white);
                                        // Locale.US is used for English and stored as "3".
                                        switchLanguage(Locale.US);
                                        lang.edit().putString("lang", "3").commit();
                                        Intent intent = new Intent(LauActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        LauActivity.this.startActivity(intent);
                                    }

                                })

                        .setNegativeButton(LauActivity.this.getResources().getString(R.string.back),

                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                }).create().show();

            }
        });
        //切换为简体中文
        ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(LauActivity.this)

                        .setCancelable(false)

                        .setTitle(LauActivity.this.getResources().getString(R.string.prompt))

                        .setMessage(LauActivity.this.getResources().getString(R.string.sure_switch))

                        .setPositiveButton(LauActivity.this.getResources().getString(R.string.queding),

                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ch_img.setImageResource(R.drawable.check);
                                        ah_img.setImageResource(R.mipmap.white);
                                        eh_img.setImageResource(R.mipmap.white);
                                        default_img.setImageResource(R.mipmap.white);
                                        // Simplified Chinese uses Locale.CHINA and is stored as
                                        // "1", which setData maps back to ch_img.
                                        switchLanguage(Locale.CHINA);
                                        lang.edit().putString("lang", "1").commit();
                                        Intent intent = new Intent(LauActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        LauActivity.this.startActivity(intent);
                                    }

                                })

                        .setNegativeButton(LauActivity.this.getResources().getString(R.string.back),

                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                }).create().show();

            }
        });

    }
    /**
     * Sets the locale on the configuration object returned by getResources() and pushes it back
     * with updateConfiguration, along with the current display metrics.
     */
    protected void switchLanguage(Locale locale) {

        Configuration configuration = getResources().getConfiguration();

        Resources resources = getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();

        // Only the locale changes; every other setting in the configuration is passed back as it
        // was.
        configuration.locale = locale;

        // Strings loaded through these resources afterwards come from the new locale. Views that
        // are already built keep their old text, which is why the confirm handlers restart
        // MainActivity.
        resources.updateConfiguration(configuration, dm);

    }

    /**
     * 设置当前是默认语言还是什么语言
     */
    protected void setData() {
        // Reads the same code the confirm handlers write. Example: after the user chooses English
        // it reads "3" and ticks eh_img.
        String s = lang.getString("lang", "0");
        // Only a tick is set here. A code outside "0" to "3" matches no case, so this method
        // changes no image.
        switch (s) {
            case "0":
                default_img.setImageResource(R.drawable.check);
                break;
            case "1":
                ch_img.setImageResource(R.drawable.check);
                break;
            case "2":
                ah_img.setImageResource(R.drawable.check);
                break;
            case "3":
                eh_img.setImageResource(R.drawable.check);
                break;
        }

    }
}
