/*
 * Shows an agreement page inside a WebView. onCreate builds the loading dialog, init binds the
 * views and reads the stored language code, and getData shows the dialog and loads the agreement
 * URL with that code. The dialog stays up until the WebView reports that the page has finished,
 * and the back image just closes the screen.
 */
package com.cydavo.appapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.http.AllHttp;
import com.util.LoadingDialog;

public class AgreementActivity extends AppCompatActivity {
    private WebView web;
    private ImageView back=null;
    private SharedPreferences lange;
    private String lang;
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        dialog=new LoadingDialog(this);
        init();
        getData();
    }
    protected void init(){
        back=findViewById(R.id.agr_back);
        web=findViewById(R.id.AgreeWeb);
        lange=getSharedPreferences("lang",MODE_PRIVATE);
        // "0" is the code used when no language has been chosen yet.
        lang=lange.getString("lang","0");
        click();
    }
    protected void click(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    protected void getData(){
        dialog.show();
        // Example: with the stored language code "3", the request ends in "?type=0&lang=3".
        String url=AllHttp.GETXIEYI+"?type=0&lang="+lang;
        web.loadUrl(url);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }
        });

    }
}
