/*
 * Shows the account's phone number partly masked, opens the change-number and login screens, and
 * logs out. The masking runs in init and again in onResume, so a number changed in
 * UpdatePhoneActivity shows when the user comes back. Logout posts the token, language and account
 * number with a signature; on status 1 it resets the saved order and login state, stops
 * MacauTaxiMessgeService and opens the login screen in a cleared task.
 */
package com.cydavo.appapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.http.AllHttp;
import com.http.CallBackUtil;
import com.http.OkhttpUtil;
import com.util.LoadingDialog;
import com.util.MacauTaxiMessgeService;
import com.util.Signature;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 用户信息的activity
 */
public class UserActivity extends AppCompatActivity {
    private ImageView back=null;
    private RelativeLayout update=null,switch_login=null;
    /**
     * Reused for each navigation here; setClass changes only the target, so an extra or flags set
     * by an earlier tap stay on it for later starts.
     */
    private Intent intent;
    private TextView phone;
    private LoadingDialog loading;
    /**
     * lange is only assigned inside exitLogin.
     */
    private SharedPreferences islogin,lange;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        loading=new LoadingDialog(this);
        islogin=getSharedPreferences("islogin",MODE_PRIVATE);
        init();
    }
    //初始化
    protected void init(){
        back=findViewById(R.id.user_back);
        update=findViewById(R.id.update_phone);
        phone=findViewById(R.id.user_iphone);
        // Keeps the first three and last four of an 11-digit number, so 12345678901 becomes
        // 123****8901. An 8-digit number keeps its first and last two, so 12345678 becomes
        // 1****78; any other length is shown in full.
        String pho=MyApplication.passenger.getPHONE();
        if(pho.length()==11){
            pho=pho.substring(0,3)+"****"+pho.substring(7,pho.length());
        }else if(pho.length()==8){
            pho=pho.substring(0,1)+"****"+pho.substring(6,pho.length());
        }
        phone.setText(pho);
        switch_login=findViewById(R.id.switch_login);
        intent=new Intent();
        click();
    }
    //监听事件
    protected void click(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActivity.this.finish();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(UserActivity.this,UpdatePhoneActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.user_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin();
            }
        });
        switch_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(UserActivity.this,LoginActivity.class);
                // Marks the login screen as opened from here through the "from" extra with value
                // "user".
                intent.putExtra("from","user");
                startActivity(intent);
            }
        });
    }
    //退出登录
    protected void exitLogin(){
        loading.show();
        lange=getSharedPreferences("lang",MODE_PRIVATE);
        String lang =lange.getString("lang", "0");
        Map<String,String> param = new HashMap<>();
        param.put("token", MyApplication.passenger.getTOKEN());
        param.put("lang",lang);
        param.put("account_number", MyApplication.passenger.getACCOUNT_NUMBER());
        String sign = Signature.getSign(param);
        param.put("sign", sign);
        OkhttpUtil.okHttpPost(AllHttp.USEREXIT, param, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure is only logged; no local state changes, so the user stays
                // logged in.
                loading.dismiss();
                Log.e("退出登录接口连接失败","失败消息为"+e);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                loading.dismiss();
                Log.e("退出登录接口成功","返回数据"+response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer status=jsonObject.getInteger("status");
                if(status==1){
                    // The saved order status is reset to -1 (no order), the login flag and the
                    // dropped token cleared, and the service ended as the offline push does. The
                    // login screen opens only if both commits report success.
                    boolean shezhi = getSharedPreferences("haveorder",MODE_PRIVATE).edit().putInt("status", -1).commit();
                    boolean log=islogin.edit().putBoolean("is",false).putString("token","").commit();
                    MacauTaxiMessgeService.actionStop(UserActivity.this);
                    if(shezhi&&log){
                        intent.setClass(UserActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }else if(status==4001){
                    Toast.makeText(UserActivity.this,getResources().getString(R.string.token),Toast.LENGTH_SHORT).show();
                    Intent intent2=new Intent();
                    intent2.setClass(UserActivity.this,LoginActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    islogin.edit().putBoolean("is",false).commit();
                    startActivity(intent2);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        // Redraws the masked number from the cached passenger on every return, with the same rules
        // as init.
        super.onResume();
        String pho=MyApplication.passenger.getPHONE();
        if(pho.length()==11){
            pho=pho.substring(0,3)+"****"+pho.substring(7,pho.length());
        }else if(pho.length()==8){
            pho=pho.substring(0,1)+"****"+pho.substring(6,pho.length());
        }
        phone.setText(pho);
    }
}
