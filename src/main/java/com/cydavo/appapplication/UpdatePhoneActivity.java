/*
 * Lets a logged-in user replace the account's phone number with a new one confirmed by an SMS
 * code. The get-code button posts the number, area code, language and a signature; on status 1 a
 * background thread counts down from 119 seconds and posts each value to myHandler, which swaps
 * the countdown label and the get-code button on the main thread. The confirm button posts the old
 * and new numbers, the code and the token, and on success updates MyApplication.passenger and the
 * "islogin" preferences before finishing. A 4001 reply to either request clears the login flag and
 * restarts at LoginActivity. The area code is shared in phone_area_code, which the chooser dialog
 * and the phone TextWatcher both write.
 */
package com.cydavo.appapplication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bean.AreaCode;
import com.http.AllHttp;
import com.http.CallBackUtil;
import com.http.OkhttpUtil;
import com.util.LoadingDialog;
import com.util.Signature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改手机号的activity
 */
public class UpdatePhoneActivity extends AppCompatActivity {
    /**
     * Read by the countdown loop, which stops early once this is 1; onDestroy sets it, so the
     * thread ends with the screen.
     */
    private int is_exit=0;//设置是否退出按钮的标志位；0：没有退出，1：退出，使线程停止
    /**
     * Filled in init in the same order as the three dialog labels, because the chooser maps the
     * tapped index straight to an entry here; reordering one list without the other gives the
     * wrong code.
     */
    List<AreaCode> areaCodeList=new ArrayList<>();//可选的手机区号，与选择对话框的条目一一对应
    /**
     * Starting value sent with a code request if the user never touches the area code; the phone
     * TextWatcher sets 86 for an 11-digit number and turns 86 back to 853 for another length.
     */
    private String phone_area_code="853";//默认澳门手机
    private TextView ok,//确认修改
            getchap,//获取验证码
            wait,//已发短信验证码
            quhao;//手机区号
    private EditText phone,//新手机
            chap;//验证码
    private ImageView back;
    /**
     * Set on each button tap and read again by the update callback when the reply arrives, so the
     * success path stores whatever the latest tap put here.
     */
    private String phoneString,chapString;
    /**
     * Language from the "lang" preferences, "0" when unset; sent with every request on this
     * screen.
     */
    String lang;

    private LoadingDialog loading;
    /**
     * Holds the login flag "is" plus the saved "phone" and "phone_area_code", all written here on
     * success or on a 4001 reply.
     */
    private SharedPreferences islogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading dialog, preferences and language are ready before init, so every listener
        // that init attaches can use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        loading=new LoadingDialog(this);
        islogin=getSharedPreferences("islogin",MODE_PRIVATE);
        lang=getSharedPreferences("lang",MODE_PRIVATE).getString("lang","0");
        init();
    }
    /**
     * Looks up the views, fills the area code list and attaches the listeners; click must come
     * after the lookups because it calls methods on those views.
     */
    protected void init(){
        back=findViewById(R.id.update_phone_back);
        getchap=findViewById(R.id.get_chap);//获取验证码
        ok=findViewById(R.id.update_ok);//确认修改
        phone=findViewById(R.id.new_phone);//手机号
        chap=findViewById(R.id.update_chap);//验证码
        wait=findViewById(R.id.wait_get);//倒计时显示
        quhao=findViewById(R.id.update_quhao);
        areaCodeList.add(new AreaCode("86","+86","中国大陆"));
        areaCodeList.add(new AreaCode("852","+852","中国香港"));
        areaCodeList.add(new AreaCode("853","+853","中国澳门"));
        click();

        // Only afterTextChanged acts, and it runs after every edit, deletions included.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An 11-digit number is taken as mainland China (86); another length puts a forced
                // 86 back to 853. A chosen 852 or 853 stays.
                if(s.toString().length()==11){
                    quhao.setText("86");
                    phone_area_code="86";
                }else if("86".equals(phone_area_code)){
                    quhao.setText("853");
                    phone_area_code="853";
                }
            }
        });
    }
    /**
     * Attaches the back, area code, get-code and confirm listeners; the last two send signed POST
     * requests and both handle a 4001 reply the same way.
     */
    protected void click(){
        //后退按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePhoneActivity.this.finish();
            }
        });

        //选择手机区号
        quhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are shown in this order, which must match areaCodeList, since the tapped
                // index selects the list entry.
                String[] quhaoText = {"+86  "+getResources().getString(R.string.china),
                        "+852 "+getResources().getString(R.string.hangkong),
                        "+853  "+getResources().getString(R.string.macao)};
                new AlertDialog.Builder(UpdatePhoneActivity.this)
                        .setTitle(getResources().getString(R.string.choose))
                        .setItems(quhaoText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The label shows the display name while the request uses the bare
                                // code; for example, tapping the second item shows "+852" and sets
                                // phone_area_code to "852". The TextWatcher, by contrast, writes a
                                // bare "86" or "853" to the label.
                                quhao.setText(areaCodeList.get(which).getCodeName());
                                phone_area_code=areaCodeList.get(which).getCode();
                            }
                        })
                        .create().show();
            }
        });
        //获取验证码按钮
        getchap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed here, unlike in the confirm listener, so spaces typed around the
                // number are sent as they are.
                phoneString=phone.getText().toString();
                Log.e("手机号","-"+phoneString);
                if(phoneString==null||"".equals(phoneString)) {
                    phone.setError(getResources().getString(R.string.e_phone));
                }else{
                    // Dismissed in both callbacks, so it stays up only while the request is in
                    // flight.
                    loading.show();
                    Map<String,String> param = new HashMap<>();
                    param.put("phone",phoneString);
                    param.put("phone_area_code",phone_area_code);
                    param.put("lang",lang);
                    param.put("type","4");
                    // The map passed to getSign holds every parameter except sign itself; a
                    // parameter put after this line would be sent without having been passed to
                    // it.
                    String sign = Signature.getSign(param);
                    param.put("sign", sign);
                    OkhttpUtil.okHttpPost(AllHttp.GETMOBILECODE, param, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            loading.dismiss();
                            Toast.makeText(UpdatePhoneActivity.this,getResources().getString(R.string.fail),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            Log.e("链接成功",response);
                            JSONObject jsonObject=JSONObject.parseObject(response);
                            Integer status=jsonObject.getInteger("status");
                            // Status 1 starts the countdown, -1 and 0 show a message, and 4001
                            // sends the user back to login; any other value only closes the
                            // loading dialog.
                            if(status==1) {
                                jsonObject.getString("data");
                                // The countdown begins only once the server has accepted, and it
                                // hides the get-code button while it runs.
                                sendMessageClick();
                            }else if(status==-1){
                                Toast.makeText(UpdatePhoneActivity.this,getResources().getString(R.string.youxiao),Toast.LENGTH_SHORT).show();
                            }else if (status==4001){
                                Toast.makeText(UpdatePhoneActivity.this,getResources().getString(R.string.token),Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent();
                                intent.setClass(UpdatePhoneActivity.this,LoginActivity.class);
                                // Clearing the task means Back cannot return to this screen, or to
                                // the ones below it, after a rejected token.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                islogin.edit().putBoolean("is",false).commit();
                                startActivity(intent);
                            }else if(status==0){
                                // Shows the server's own info text rather than a local string.
                                Toast.makeText(UpdatePhoneActivity.this,""+jsonObject.getString("info"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        //确认验证按钮
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before the empty check, so a number made only of spaces
                // counts as empty.
                phoneString=phone.getText().toString().trim();
                chapString=chap.getText().toString().trim();
                if(phoneString==null||"".equals(phoneString)){
                    phone.setError(getResources().getString(R.string.e_phone));
                }else {
                    // Only area code 86 has a length check. The TextWatcher resets a non-11-digit
                    // 86 to 853, so this branch sees a short number only when +86 was picked in
                    // the dialog after typing; for example, 10 digits under 86 give an error and
                    // no request.
                    if(phone_area_code.equals("86")) {
                        if (phoneString.length() == 11) {
                            loading.show();
                            // The current number comes from the cached passenger and is sent
                            // alongside the new one.
                            String oldphone = MyApplication.passenger.getPHONE();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("phone", oldphone);
                            map.put("new_phone", phoneString);
                            map.put("identifying_code", chapString);
                            map.put("token", MyApplication.passenger.getTOKEN());
                            map.put("phone_area_code", phone_area_code);
                            map.put("lang", lang);
                            String sign = Signature.getSign(map);
                            map.put("sign", sign);
                            OkhttpUtil.okHttpPost(AllHttp.UPDATEPHONE, map, new CallBackUtil.CallBackString() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    loading.dismiss();
                                    Toast.makeText(UpdatePhoneActivity.this, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response) {
                                    loading.dismiss();
                                    Log.e("链接成功，并返回数据", response);
                                    JSONObject jsonObject = JSONObject.parseObject(response);
                                    Integer status = jsonObject.getInteger("status");
                                    if (status == 1) {
                                        Toast.makeText(UpdatePhoneActivity.this, getResources().getString(R.string.upsuss), Toast.LENGTH_SHORT).show();
                                        // The cached passenger phone (and the saved login's) is
                                        // updated only after the server accepts, and that is what
                                        // UserActivity.onResume reads to redraw the masked number.
                                        MyApplication.passenger.setPHONE(phoneString);
                                        // The commit is synchronous, so the new phone and area
                                        // code are saved before the screen closes.
                                        islogin.edit().putString("phone", phoneString).putString("phone_area_code", phone_area_code).commit();
                                        // Closing returns to the previous screen, where
                                        // UserActivity.onResume shows the new number.
                                        UpdatePhoneActivity.this.finish();
                                    } else if (status == 4001) {
                                        Toast.makeText(UpdatePhoneActivity.this, getResources().getString(R.string.token), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setClass(UpdatePhoneActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        islogin.edit().putBoolean("is", false).commit();
                                        startActivity(intent);
                                    } else if (status == 0) {
                                        Toast.makeText(UpdatePhoneActivity.this, getResources().getString(R.string.upfail), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            phone.setError(getResources().getString(R.string.e_phone));
                        }
                    }else{
                        // For 852 and 853 the request is identical to the 86 branch but skips the
                        // length check.
                        loading.show();
                        String oldphone = MyApplication.passenger.getPHONE();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", oldphone);
                        map.put("new_phone", phoneString);
                        map.put("identifying_code", chapString);
                        map.put("token", MyApplication.passenger.getTOKEN());
                        map.put("phone_area_code", phone_area_code);
                        map.put("lang", lang);
                        String sign = Signature.getSign(map);
                        map.put("sign", sign);
                        OkhttpUtil.okHttpPost(AllHttp.UPDATEPHONE, map, new CallBackUtil.CallBackString() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                loading.dismiss();
                                Toast.makeText(UpdatePhoneActivity.this, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                loading.dismiss();
                                Log.e("链接成功，并返回数据", response);
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                Integer status = jsonObject.getInteger("status");
                                if (status == 1) {
                                    Toast.makeText(UpdatePhoneActivity.this, getResources().getString(R.string.upsuss), Toast.LENGTH_SHORT).show();
                                    // The same local updates as the 86 branch, made only after the
                                    // server reports status 1.
                                    MyApplication.passenger.setPHONE(phoneString);
                                    islogin.edit().putString("phone", phoneString).putString("phone_area_code", phone_area_code).commit();
                                    UpdatePhoneActivity.this.finish();
                                } else if (status == 4001) {
                                    Toast.makeText(UpdatePhoneActivity.this, getResources().getString(R.string.token), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setClass(UpdatePhoneActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    islogin.edit().putBoolean("is", false).commit();
                                    startActivity(intent);
                                } else if (status == 0) {
                                    Toast.makeText(UpdatePhoneActivity.this, getResources().getString(R.string.upfail), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * Starts a thread that posts 120 messages, 119 down to 0, one second apart; msg.what carries
     * the seconds left and myHandler does all the view changes.
     */
    private void sendMessageClick() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // is_exit is checked before each message, so the loop stops within about a second
                // after onDestroy, and the 0 message that restores the button is then never sent.
                for (int i = 119; i >= 0&&is_exit!=1; i--) {
                    Message msg = myHandler.obtainMessage();
                    msg.what = i;//剩余的倒计时秒数
                    myHandler.sendMessage(msg);
                    try {
                        // An interrupt only prints the stack trace; the loop carries on with the
                        // next second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so the countdown thread sees it on its next check and stops
        // posting.
        is_exit = 1;
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may touch views. For example, what=37 shows "37s" plus the again-get text, and
     * what=0 brings the get-code button back with that same text.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 0) {
                wait.setVisibility(View.VISIBLE);
                wait.setText(msg.what+"s"+getResources().getString(R.string.again_get_chap));
                getchap.setVisibility(View.GONE);
            } else {
                getchap.setVisibility(View.VISIBLE);
                getchap.setText(getResources().getString(R.string.again_get_chap));
                wait.setVisibility(View.GONE);
            }
        }
    };

}
