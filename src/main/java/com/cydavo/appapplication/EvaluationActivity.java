/*
 * Lets the user rate a driver and leave a comment on an order, then posts both to the server.
 * onCreate reads the stored login token, language code and current-order data, plus the "zc" extra
 * that says which screen opened this one. init fills in the driver name and photo from that
 * source, and getAssessLabel fetches preset comment labels. Tapping a label copies it into the
 * comment box, the rating bar keeps rating current, and the submit button calls pingjia to send
 * the signed rating and comment. A server status of 4001 in either request logs the user out and
 * restarts at the login screen.
 */
package com.cydavo.appapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.http.AllHttp;
import com.http.CallBackUtil;
import com.http.OkhttpUtil;
import com.util.ImageUtil;
import com.util.LoadingDialog;
import com.util.Signature;
import com.view.LineBreakLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

public class EvaluationActivity extends AppCompatActivity implements LineBreakLayout.LabelOnClick{

    private ImageView back;
    private TextView sub,name;
    View view_item=null;
    LineBreakLayout lineBreakLayout;
    private List<String> list;
    private EditText text;
    private  String longs="";
    /**
     * Entry code from the "zc" intent extra, 0 when the extra is missing: 1 takes the driver and
     * order from MyApplication.order, 5 takes them from the "haveorder" preferences, and 0 uses
     * those preferences only for the order number.
     */
    private  int zc=0;
    private ListView listView;
    /**
     * Last value reported by the rating bar; it stays 0 if the user never touches the bar.
     */
    private  float rating=0;
    private String evaString="";
    private ImageView logo;
    private SharedPreferences lange;
    private RatingBar bar;
    private String lang;
    private LoadingDialog loading;
    private SharedPreferences islogin;
    private SharedPreferences havaorder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        islogin = getSharedPreferences("islogin",MODE_PRIVATE);
        lange=getSharedPreferences("lang",MODE_PRIVATE);
        havaorder=getSharedPreferences("haveorder",MODE_PRIVATE);
        lang=lange.getString("lang","0");
        loading=new LoadingDialog(this);
        zc=getIntent().getIntExtra("zc",0);
        init();
        getAssessLabel();

    }
    protected void init(){
        list=new ArrayList<String>();
        sub=findViewById(R.id.eva_driver_sub);
        back=findViewById(R.id.eva_driver_back);
        lineBreakLayout=findViewById(R.id.line_label);
        bar=findViewById(R.id.ratingBar);
        logo=findViewById(R.id.eva_driver_logo);
        ImageUtil.roundedImage(R.drawable.moren,logo);
        text=findViewById(R.id.textarea);
        name=findViewById(R.id.the_driver_name);
       // Any zc other than 1 and 5 keeps the layout's name text and the placeholder photo set just
       // above.
       if(zc==1){//订单详情进入
           Log.e("进入","订单详情进入");
            name.setText(MyApplication.order.getDRIVER_NAME());
            // A missing or empty image path keeps the rounded placeholder.
            if(MyApplication.order.getDRIVER_IMAGE()!=null&&!MyApplication.order.getDRIVER_IMAGE().equals("")){
                ImageUtil.roundedImage(MyApplication.order.getDRIVER_IMAGE(),logo);
            }
        }else if(zc==5){//正在进行的订单进入
           Log.e("进入","正在进行的订单进入");
            name.setText(havaorder.getString("driver_name",""));
            String s=havaorder.getString("driver_logo","");
            if(s!=null&&!s.equals("")){
                ImageUtil.roundedImage(s,logo);
            }
       }
       click();
    }
    protected void click(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingjia();
            }
        });
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                EvaluationActivity.this.rating=rating;
            }
        });
    }
    /**
     * The loading dialog stays up until the label request answers, whether it succeeds or fails.
     */
    protected void getAssessLabel(){
        loading.show();
        Map<String,String>map=new HashMap<String,String>();
        map.put("lang",lang);
        OkhttpUtil.okHttpGet(AllHttp.GETLABLE, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                loading.dismiss();
                Toast.makeText(EvaluationActivity.this,
                        getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                Log.e("获取标签接口链接失败","连接失败"+e);
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Log.e("连接成功,并返回数据","数据+"+response);
                JSONObject obj=JSONObject.parseObject(response);
                Integer s=obj.getInteger("status");
                // Statuses other than 1 and 4001 only close the dialog and leave the label area
                // without labels.
                if(s==1){
                    JSONArray array=obj.getJSONArray("data");
                    // Each array element is turned into a string and appended, so the labels keep
                    // the server's order.
                    for(int i=0;i<array.size();i++){
                        list.add(array.get(i).toString());
                    }
                    // This activity becomes the label click listener, so label taps arrive in
                    // ItemLabelOnClick.
                    lineBreakLayout.setLabelOnClick(EvaluationActivity.this);
                    lineBreakLayout.setLables(list,true);
                }else if(s==4001){//token无效
                    Intent intent=new Intent();
                    Toast.makeText(EvaluationActivity.this,
                            getResources().getString(R.string.token), Toast.LENGTH_SHORT).show();
                    intent.setClass(EvaluationActivity.this,LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops every activity in the task, so back
                    // cannot return to screens that depended on the rejected token. The "is" flag
                    // is cleared before the login screen starts.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    islogin.edit().putBoolean("is",false).commit();
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    /**
     * Builds the POST body in this order: order_sn, grade, lang and token, then a sign, then the
     * URL-encoded comment.
     */
    private void pingjia(){
        loading.show();
        Log.e("评价星级",""+rating);
        // "0" is sent as the token when none is stored.
        String token=islogin.getString("token","0");
        Map<String,String>map=new HashMap<String,String>();
        if(zc==0){
            map.put("order_sn",havaorder.getString("order","0"));
        }else if(zc==5){
            map.put("order_sn",havaorder.getString("order","0"));
        }else{
            // Reached for zc 1 or any value other than 0 and 5, so the order number comes from
            // MyApplication.order.
            map.put("order_sn",MyApplication.order.getORDER_SN());
        }
        // The cast drops the fraction: a rating of 3.5 becomes grade "3", and an untouched bar
        // sends "0".
        final int x=(int) rating;
        String grade=""+x;
        map.put("grade",grade);
        map.put("lang",lang);
        map.put("token",token);
        // Signature.getSign is given the map before comment_item is put in, so at that call the
        // map holds only order_sn, grade, lang and token.
        String sign= Signature.getSign(map);
        map.put("sign",sign);
        try {
            // The comment is URL-encoded as UTF-8 before posting. If the encoding is rejected,
            // comment_item is left out of the request.
            map.put("comment_item",URLEncoder.encode(text.getText().toString(),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkhttpUtil.okHttpPost(AllHttp.PINGJIA, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                loading.dismiss();
                Log.e("评价接口链接失败","失败原因："+e);
                Toast.makeText(EvaluationActivity.this,
                        getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response) throws JSONException {
                loading.dismiss();
                Log.e("连接成功","返回数据"+response);
                JSONObject obj=JSONObject.parseObject(response);
                Integer s=obj.getInteger("status");
                if(s==1){
                    Toast.makeText(EvaluationActivity.this,
                            getResources().getString(R.string.plsuss), Toast.LENGTH_SHORT).show();
                    // For zc 1, the new grade and comment text are written back into the shared
                    // MyApplication.order, so later readers of that object see this evaluation.
                    // Every success path ends by closing the screen.
                    if(zc==5){
                        finish();
                    }else if(zc==1){
                        MyApplication.order.setGRADE(""+x);
                        MyApplication.order.setCOMMENT_ITEM(text.getText().toString());
                    }
                    finish();
                }else if(s==0){
                    Toast.makeText(EvaluationActivity.this,
                            getResources().getString(R.string.plfail), Toast.LENGTH_SHORT).show();
                }else if(s==4001){
                    Intent intent=new Intent();
                    Toast.makeText(EvaluationActivity.this,
                            getResources().getString(R.string.token), Toast.LENGTH_SHORT).show();
                    intent.setClass(EvaluationActivity.this,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    islogin.edit().putBoolean("is",false).commit();
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    @Override
    public void ItemLabelOnClick(String obj) {
        text.setText(obj);
    }
}
