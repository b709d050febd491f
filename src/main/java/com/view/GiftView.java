/*
 * A centred dialog that lets the user pick one gift value from a grid fetched from the server,
 * then reports the choice through a DialogInterface. onCreate shows a loading dialog and posts the
 * saved language to the gift-value endpoint. The response builds the GiftBean list, marks the item
 * equal to the passed-in amount as selected and binds the grid. Taps move the selection, and the
 * confirm button sends the selected index and value to the callback before closing.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.GridGiftAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bean.GiftBean;
import com.cydavo.appapplication.R;
import com.http.AllHttp;
import com.http.CallBackUtil;
import com.http.OkhttpUtil;
import com.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 礼物值选择Dialog
 */

public class GiftView extends Dialog {
  private Context context;
  private DialogInterface port;// 接口
  private SharedPreferences langPrefs;
  private String lang;
  private TextView back, ok,gift;
  private GridView gridView;
  /**
   * Selected position. It stays 0 until the response or a tap changes it, so when no item matches
   * the amount, the first item is reported.
   */
  private int gift_index;
  private String momey="";
  private List<GiftBean> list;
  LoadingDialog loading;
  public GiftView(Context context, DialogInterface port,String momey) {
    super(context, R.style.LocatonDialogStyle);
    this.context = context;

    this.port = port;
    this.momey =momey;
    loading=new LoadingDialog(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    langPrefs =  context.getSharedPreferences("lang",Context.MODE_PRIVATE);
    // The language code defaults to "0" when none was saved, and it is sent with the request.
    lang = langPrefs.getString("lang", "0");
    // Must run before setContentView, or the platform throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.gift);
    initLayoutParams();
    inin();
    loading.show();
    // Created after inin sets the click listeners but before any tap can happen, because the
    // confirm listener reads list only at tap time.
    list=new ArrayList<>();
    getData();
  }

  /**
   * 设置窗口位置
   */
  private void initLayoutParams() {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.gravity = Gravity.CENTER;
    lp.alpha = 1;
    getWindow().setAttributes(lp);
  }

  //按钮初始化
  protected void inin() {
    back = findViewById(R.id.gift_back);
    ok = findViewById(R.id.gift_ok);
    gift = findViewById(R.id.gift_text);
    gridView =findViewById(R.id.gift_grifview);
    click();
  }

  /**
   * 点击事件
   */
  protected void click() {
    back.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dismiss();
      }
    });
    ok.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (gift_index < list.size()) {// 列表未加载或加载失败时只关闭
          port.doSomething(gift_index,list.get(gift_index).getG_value());
        }
        dismiss();
      }
    });
  }
  /**
   * 获取网络数据
   */
  protected void getData() {
    HashMap<String, String> map = new HashMap<>();
    map.put("lang", lang);
    Log.e("礼物值语言类型", lang+"");
    OkhttpUtil.okHttpPost(AllHttp.GIFTVALUE,map, new CallBackUtil.CallBackString() {
      @Override
      public void onFailure(Call call, Exception e) {
        // Both callbacks dismiss the loading dialog first, so it closes whichever way the request
        // ends.
        loading.dismiss();
        Log.e("链接失败", e+"");
        Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onResponse(String response) {
        loading.dismiss();
        Log.e("链接成功并返回数据", response);
        JSONObject jsonObject = JSONObject.parseObject(response);
        Integer status = jsonObject.getInteger("status");
        // Only a status of 1 fills the grid; any other status leaves the list empty, so confirm
        // just closes. Example: amount "20" with gift_values ["10","20","50"] marks item 1 as
        // selected and sets gift_index to 1.
        if (status == 1) {
          JSONObject data = jsonObject.getJSONObject("data");
          JSONArray giftValues = data.getJSONArray("gift_values");
          for (int i = 0; i < giftValues.size(); i++) {
            String item = giftValues.get(i).toString();
            GiftBean giftBean =new GiftBean();
            if (momey.equals(item)){
              giftBean.setG_state(1);
              gift_index = i;
            }else {
              giftBean.setG_state(0);
            }
            giftBean.setG_value(item);
            list.add(giftBean);
          }
          Log.e("list数据", String.valueOf(list));
          getAdapter(list);
          String tips_info = data.getString("tips_info");
          gift.setText(tips_info);
        }
      }
    });
  }

  /**
   * 加载列表适配器
   */
  protected void getAdapter( List<GiftBean> list) {
    GridGiftAdapter adapter =new GridGiftAdapter(list,context);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every item's state, marks the tapped one and refreshes the adapter, so one cell
        // shows as selected.
        gift_index =position;
        for (int i=0;i<list.size();i++){
          list.get(i).setG_state(0);
        }
        list.get(position).setG_state(1);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
      }
    });
  }


}
