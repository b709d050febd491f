/*
 * Runs the passenger sign-in screen. The user picks an area code, asks the server for an SMS code,
 * then logs in with phone number plus code, or with a token saved from an earlier login when the
 * same phone is typed again. State lives in three SharedPreferences files: islogin (phone, area
 * code, token, id, name), lang and haveorder. checkthesamephone hides or shows the code field from
 * that saved state. A successful code request starts a background thread that posts a 119-to-0
 * countdown through myHandler, which redraws the wait label on the UI thread, and is_exit stops
 * that thread.
 */
package com.cydavo.appapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bean.AreaCode;
import com.http.AllHttp;
import com.http.CallBackUtil;
import com.http.OkhttpUtil;
import com.util.LoadingDialog;
import com.util.MacauTaxiMessgeService;
import com.util.Signature;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

//登陆界面
public class LoginActivity extends AppCompatActivity {
    private TextView getchap,login,waitlogin,wait,xieyi;
    private CheckBox ok; //报错选择是否同意
    private boolean radioischeck; //是否同意协议
    private EditText chap,phone;
    private Intent intent;
    /**
     * Set to 1 when this screen closes or is destroyed; once set, every countdown thread stops at its
     * next check and any new one exits at once.
     */
    private int is_exit=0;
    private String chaped,lang;//返回验证码
    private TelephonyManager telephonyManager;
    private SharedPreferences islogin,lange,have;
    private LoadingDialog loading; //自定义等待加载框
    private RelativeLayout chap_layout;//验证码区域
    /**
     * Filled in init with three entries in a fixed order: index 0 is 853, index 1 is 86, index 2
     * is 852. The area dialog's item positions and the 11-character phone rule (index 1) both
     * depend on this order.
     */
    List<AreaCode> areaCodeList= new ArrayList<AreaCode>();
    /**
     * Area code sent with both requests. It stays 853 until a saved code, the area dialog or an
     * 11-character phone number changes it.
     */
    private String phone_area_code="853";
    private TextView quhao; //港澳台区的区号
    private String imei;
    //处理等待提示的handler对象
    Handler myHandler = new Handler(){
        public void handleMessage (Message msg)  {   //此方法在ui线程运行
            super.handleMessage(msg);
            if (msg.what != 0){
                wait.setText(msg.what+"s"+getResources().getString(R.string.again_get_chap));
            }else{
                getchap.setVisibility(View.VISIBLE);
                getchap.setText(getResources().getString(R.string.again_get_chap));
                wait.setVisibility(View.GONE);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = new LoadingDialog(this);
        // Title removal must be requested before setContentView below, or requestWindowFeature
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        islogin = getSharedPreferences("islogin", MODE_PRIVATE);
        lange = getSharedPreferences("lang", MODE_PRIVATE);
        have = getSharedPreferences("haveorder", MODE_PRIVATE);
        // Resolved once at creation; while this is null, login sends no request and shows the failure.
        imei = MyApplication.getIMEI(getApplicationContext());
        // Language code defaults to "0" when none is saved, and is sent unchanged with both
        // requests.
        lang=lange.getString("lang","0");
        init();
    }
    protected void init() {
        chap_layout=findViewById(R.id.chap_layout);
        getchap=findViewById(R.id.login_get_chap);
        login=findViewById(R.id.login);
        waitlogin=findViewById(R.id.wait_login);
        xieyi=findViewById(R.id.user_xieyi);
        xieyi.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
        wait=findViewById(R.id.wait);
        phone=findViewById(R.id.login_phone);
        // The number is set before the text watcher is attached further down, so it does not
        // trigger checkthesamephone by itself.
        phone.setText(islogin.getString("phone",""));//赋值上次登陆的手机号
        chap=findViewById(R.id.login_chap);
        quhao=findViewById(R.id.quhao);
        // A saved area code overrides the 853 default; the label shows it with a leading "+".
        if(islogin.getString("phone_area_code",null)!=null){
            quhao.setText("+"+islogin.getString("phone_area_code",null));
            phone_area_code=islogin.getString("phone_area_code",null);
        }
        ok=findViewById(R.id.user_radio);
        // When the code field gains focus while the phone field holds exactly 11 characters, the
        // area switches to areaCodeList index 1 (code 86). Shorter or longer numbers keep the
        // chosen area. The list is filled later in init, before any focus event can run.
        chap.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && phone.getText().toString().length()==11){// 当电话框输入长度为11再次返回选择大陆
                    quhao.setText(areaCodeList.get(1).getCodeName());
                    phone_area_code=areaCodeList.get(1).getCode();
                }
            }
        });
        //电话栏变化监听，两种登陆切换
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                checkthesamephone(s.toString().trim());
            }
        });
        intent = new Intent();
        areaCodeList.add(new AreaCode("853","+853","中国澳门"));//区域列表赋值
        areaCodeList.add(new AreaCode("86","+86","中国大陆"));
        areaCodeList.add(new AreaCode("852","+852","中国香港"));
        click();
        //判断是否用户上次登陆成功token保存，有的话不显示验证码栏
        checkthesamephone(phone.getText().toString().trim());
    }

    /**
     * {@summanary: 检验本地保存电话是否跟进来的一样}
     *   //作用是，如果用户注册后还未退出，电话和token数据还存在本地，那就可以不输入验证码
     */
    private void checkthesamephone(String s) {
        String _phone = s;
        String local_phone = islogin.getString("phone","");
        String token=islogin.getString("token","");
        // Example: saved phone 66123456 with a non-blank token. Typing 66123456 hides the code
        // area, while 6612345, or a blank saved token, shows it. The method only reads islogin and
        // writes nothing.
        if(_phone != null && _phone.equals(local_phone) && StringUtils.isNotBlank(token)){    //如果用户输入电话跟本地一样且token不为空则验证码框不显示
            chap_layout.setVisibility(View.GONE);
        }else{
            chap_layout.setVisibility(View.VISIBLE);
        }
    }

    //点击事件
    protected void click() {
        //地区选择
        quhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item order matches areaCodeList, so which indexes straight into it. Tapping the
                // second item sets the label to "+86" and the code to 86.
                String[] items=new String[]{"+853  "+getResources().getString(R.string.macao),"+86  "+getResources().getString(R.string.china),
                        "+852  "+getResources().getString(R.string.hangkong)};
                new AlertDialog.Builder(LoginActivity.this)
                        .setTitle(getResources().getString(R.string.choose))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                quhao.setText(areaCodeList.get(which).getCodeName());
                                phone_area_code =areaCodeList.get(which).getCode();
                            }
                        }).create().show();
            }
        });
        /**
         * {@summanary: 监听返回是否是其他界面}
         *     没有来源意图则跳转主界面并关闭本界面
         *     来源为user则直接关闭本界面
         */
        waitlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from extra chooses the exit. If it is absent, the screen opens MainActivity,
                // stops the countdown and closes. If it is "user", the screen only closes. Any
                // other value does nothing.
                String back = getIntent().getStringExtra("from");//返回意图
                if (back == null) {
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    is_exit = 1;
                    sendMessageClick();
                    finish();
                }else if(back.equals("user")){
                    finish();
                }
            }
        });
        //同意协议
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared intent is reused, and setClass overwrites its target on each use.
                intent.setClass(LoginActivity.this, XieyiActivity.class);
                startActivity(intent);
            }
        });
        //登陆
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phones=phone.getText().toString().trim();//电话号码
                String token = chap.getText().toString();//验证码栏输入的值
                String _phone = phone.getText().toString().trim();
                String local_phone = islogin.getString("phone","");
                String _token=islogin.getString("token","");
                // If the typed number equals the saved one and a saved token exists, that token
                // replaces whatever is in the code field. This way a hidden code field still
                // yields a non-empty value.
                if(_phone != null && _phone.equals(local_phone) && StringUtils.isNotBlank(_token)){
                    token = _token;
                }
                radioischeck=ok.isChecked();//用户是否勾选同意协议
                // Checks run in order: agreement checkbox, then non-empty phone and code, then a
                // non-null device id.
                if(radioischeck){//同意
                    if (phones!=null && token != null &&!"".equals(phones)&& !"".equals(token)) {
                        loading.show();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("identifying_code", token);
                        map.put("phone", phones);
                        map.put("type", "1");
                        map.put("phone_area_code",phone_area_code);
                        map.put("lang", lang);
                        // The signature is computed over the five entries present at this point.
                        // phone_model, logintime and deviceNo are added afterwards and are not
                        // part of it.
                        map.put("sign", Signature.getSign(map));
                        map.put("phone_model","1");//手机型号
                        // Seconds since the epoch: 1500000000123 ms becomes 1500000000. The value
                        // is written to islogin before the request is sent, so it is kept even
                        // when the login fails.
                        long longtime = (new Date().getTime()) / 1000;
                        map.put("logintime", longtime + "");
                        islogin.edit().putLong("longtime", longtime).commit();//保存时间
                        map.put("deviceNo", imei);//设备流水号
                        map.put("phone_model", "1");
                        if (imei != null) {
                            OkhttpUtil.okHttpPost(AllHttp.LOGIN, map, new CallBackUtil.CallBackString() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    // A network failure dismisses the spinner and shows the
                                    // generic failure toast. Nothing is saved.
                                    loading.dismiss();
                                    Log.e("进入请求，返回失败方法", "请求失败信息：" + e.getMessage());
                                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onResponse(final String response) throws JSONException {
                                    Log.e("进入登录成功返回成功方法", "");
                                    loading.dismiss();
                                    try {
                                        // The response is read for info, status and, on status 1,
                                        // data.passenger with TOKEN, ID, PHONE and ACCOUNT_NUMBER.
                                        // A missing status or data makes these lookups throw, and
                                        // the catch below only logs it. Statuses other than 0 and
                                        // 1 show nothing.
                                        JSONObject jsonObject = JSONObject.parseObject(response);
                                        String info = jsonObject.getString("info");
                                        Integer status = jsonObject.getInteger("status");
                                        JSONObject data = null;
                                        if (status == 1) {
                                            // The typed phone is saved here, then replaced further
                                            // down by the PHONE value the server returns.
                                            islogin.edit().putString("phone",phones).commit();//保存本次登陆的电话
                                            islogin.edit().putString("phone_area_code",phone_area_code).commit();//保存省份代码
                                            data = jsonObject.getJSONObject("data");
                                            JSONObject passenger = data.getJSONObject("passenger");
                                            String token = passenger.getString("TOKEN");
                                            String id = passenger.getString("ID");
                                            String numbe = passenger.getString("PHONE");
                                            String name = passenger.getString("ACCOUNT_NUMBER");
                                            // Another passenger: the previous one's order is not
                                            // shown, and the service ends to start again as this one.
                                            if (!islogin.getString("id", "").equals(id)) {
                                                have.edit().putInt("status", -1).commit();
                                                MacauTaxiMessgeService.actionStop(LoginActivity.this);
                                            }
                                            islogin.edit().putString("name", name).commit();
                                            islogin.edit().putBoolean("is", true).commit();
                                            islogin.edit().putString("token", token).commit();
                                            islogin.edit().putString("id", id).commit();
                                            islogin.edit().putString("phone", numbe).commit();
                                            // Stops any running countdown before the screen is
                                            // left.
                                            is_exit = 1;
                                            sendMessageClick();
                                            // Result code 899 is returned with the shared intent.
                                            // A type of "main" just finishes; no type clears the
                                            // task and starts MainActivity; any other type leaves
                                            // this screen open.
                                            setResult(899, intent);
                                            String type = getIntent().getStringExtra("type");
                                            Log.e("type", "" + type);
                                            if (type != null) {
                                                if (type.equals("main")) {
                                                    finish();//意图为main则直接finish
                                                }
                                            } else {//跳转到活动栏
                                                intent.setClass(LoginActivity.this, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//关闭其他界面，直接跳转
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else if (status == 0) {
                                            // Status 0 drops the saved token and reruns
                                            // checkthesamephone, so the code area reappears even
                                            // for the saved number and the next attempt needs a
                                            // typed code. The dialog shows the server's info text.
                                            islogin.edit().putString("token", "").commit();
                                            checkthesamephone(_phone);
                                            Log.e("登录失败", "ssas");
                                            new AlertDialog.Builder(LoginActivity.this).
                                                    setMessage("" + info).show();
                                        }
                                    } catch (Exception e) {
                                        Log.e("登录解析错误", "" + e);
                                    }
                                }
                            });
                        } else {
                            // Reached when the device id is null: no request is sent and the
                            // spinner is closed again.
                            loading.dismiss();
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An empty phone or code is reported on the code field, even when the
                        // phone is the empty one.
                        chap.setError(getResources().getString(R.string.srwanz));
                    }
                }else {//不同意则弹窗
                    // Without the agreement ticked, no input is checked and no request is sent.
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle(getResources().getString(R.string.prompt))//设置对话框的标题
                            .setMessage(getResources().getString(R.string.readxie))//设置对话框的内容
                            .show();
                }
            }
        });
         //获取验证码
        getchap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is used untrimmed here. Exactly 11 characters forces area index 1
                // (code 86) before the request.
                String phones=phone.getText().toString();
                if (phones!=null&&!"".equals(phones)){
                    if (phones.length()==11){
                        quhao.setText(areaCodeList.get(1).getCodeName());
                        phone_area_code =areaCodeList.get(1).getCode();
                    }
                    loading.show();
                    Map<String, String> map=new HashMap<String, String>();
                    map.put("phone", phone.getText().toString());
                    map.put("type","1");
                    map.put("lang",lang);
                    map.put("phone_area_code",phone_area_code);
                    // Signed over the four entries phone, type, lang and phone_area_code.
                    map.put("sign",Signature.getSign(map));
                    OkhttpUtil.okHttpPost(AllHttp.GETMOBILECODE, map, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            loading.dismiss();
                            Log.e("请求失败","");
                            Toast.makeText(LoginActivity.this,getResources().getString(R.string.fail),Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            Log.e("成功","");
                            try {
                                JSONObject jsonObject= JSONObject.parseObject(response);
                                // The data field of the code response is kept in chaped; the login
                                // request sends the field's text, not this value.
                                chaped=jsonObject.getString("data");
                                Toast.makeText(LoginActivity.this,jsonObject.getString("info"),Toast.LENGTH_LONG).show();
                                // Only status 1 starts the countdown and swaps the button for the
                                // wait label. Any other status just shows the info toast.
                                if(jsonObject.getInteger("status")==1 ){
                                    sendMessageClick();
                                    getchap.setVisibility(View.GONE);
                                    wait.setVisibility(View.VISIBLE);
                                }
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    // With an empty phone, no request is sent and the error shows on the phone
                    // field.
                    phone.setError(getResources().getString(R.string.e_phone));
                    phone.setFocusable(true);
                }
            }
        });
    }
    //启动线程-等待时间显示
    private void sendMessageClick() {
        // Counts i from 119 down to 0, posting each value to myHandler and sleeping one second
        // after each post. A full run lasts about 120 seconds, and its final 0 message restores
        // the get-code button. is_exit is checked before every post.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //循环次数
                for(int i=119;i>=0;i--) {
                    if(is_exit == 1){ //设立退出控制
                        break;
                    }
                    Message msg = myHandler.obtainMessage(); //定义message变量，依次变小
                    msg.what=i;           //what属性
                    myHandler.sendMessage(msg);  //发送该变量响应handler
                    try {
                        //循环内程序要睡眠
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged; the loop carries on with the next
                        // second.
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }
    //编写回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog so it does not stay attached to a destroyed window.
        loading.dismiss();
        is_exit = 1;// 停止倒计时线程
    }
    /**
     * 跳转到应用详情设置页面
     */
    private void getAppDetailSettingIntent() {
        // From API 9 up, this opens the application-details settings action with a package: URI
        // for this app. On API 8 and below, it opens the settings app's InstalledAppDetails screen
        // with the package name as an extra. NEW_TASK lets that screen start in its own task.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

}
