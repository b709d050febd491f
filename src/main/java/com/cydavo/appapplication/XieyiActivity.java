/*
 * Shows the service agreement in a WebView, loaded from AllHttp.GETXIEYI with type=0 and the saved
 * language. A loading dialog is shown before the load and closed when a page finishes.
 */
package com.cydavo.appapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.http.AllHttp;
import com.util.LoadingDialog;

/**
 *  获取服务协议界面
 */

public class XieyiActivity extends AppCompatActivity {
    private ImageView back=null;
    private WebView web;
    private SharedPreferences lange;
    private String lang;
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        dialog=new LoadingDialog(this);
        init();
        getData();
    }
    //数据初始化
    protected void init(){
        lange=getSharedPreferences("lang",MODE_PRIVATE);
        // Falls back to "0" when no language has been saved, and this value goes straight into the
        // query string.
        lang=lange.getString("lang","0");
        back=findViewById(R.id.xieyi_back);
        web=findViewById(R.id.xieyiWeb);
        click();
    }
    //监听事件
    protected void click(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XieyiActivity.this.finish();
            }
        });
    }
    //获取数据
    protected void getData(){
        dialog.show();
        String url=AllHttp.GETXIEYI+"?type=0&lang="+lang;
        // The client is set after loadUrl but in the same call on the main thread, so it is in
        // place before the page can finish and close the dialog.
        web.loadUrl(url);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link inside this WebView instead of an outside browser;
                // onPageFinished then runs for each such page as well.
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
