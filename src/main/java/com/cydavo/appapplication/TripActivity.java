/*
 * Shows the user's order history as a paged list with pull-to-refresh, plus a panel for an
 * in-progress order when the "haveorder" preferences hold a status. Each page is fetched from
 * AllHttp.GETORDER using the id, token and language read from preferences and a signature, and the
 * parsed orders go into the shared MyApplication.orders list that OrderAdapter displays. Refresh
 * resets page_index to 1, so the next successful response clears that list; load-more increments
 * it and appends to the list. Tapping a row fetches that order's detail, stores it in
 * MyApplication.order and opens TripingActivity. A 4001 status from either request signs the user
 * out and restarts at LoginActivity.
 */
package com.cydavo.appapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.BaseAdapter;
import com.Adapter.BaseViewHolder;
import com.Adapter.MyGridLayoutManager;
import com.Adapter.OrderAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bean.Order;
import com.http.AllHttp;
import com.http.CallBackUtil;
import com.http.OkhttpUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.LoadingDialog;
import com.util.Signature;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TripActivity extends AppCompatActivity {

    private ImageView back;
    private RelativeLayout wu;
    private RecyclerView list_trips;
    private RelativeLayout triping;
    private TextView Triping_text;
    private TextView status;
    private TextView start;
    private TextView date;
    private TextView end;
    private SharedPreferences islogin;//是否登录
    private RefreshLayout list_trip_bao;
    private int page_index = 1;
    private SharedPreferences lange;//语言
    String lang;
    private LoadingDialog loading;
    /**
     * Preferences named "haveorder"; their int "status" is -1 when absent, and that alone decides
     * whether the in-progress panel is shown.
     */
    private SharedPreferences have;
    String id;
    private TextView compelet;
    String token;
    private LinearLayout triping_end_LinearLayout;
    /**
     * Counts getData calls, so the empty-history placeholder can be limited to the first request.
     */
    int i = 0;
    /**
     * Makes the loading dialog appear only on the first request; refresh and load-more rely on the
     * refresh layout's own header and footer instead.
     */
    boolean first = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        loading = new LoadingDialog(this);
        islogin = getSharedPreferences("islogin",MODE_PRIVATE);
        have = getSharedPreferences("haveorder",MODE_PRIVATE);
        lange = getSharedPreferences("lang",MODE_PRIVATE);
        lang  = lange.getString("lang","0");
        id = islogin.getString("id","0");
        token = islogin.getString("token","0");
        // getData runs before init and setAdapter, but its response handler uses compelet, wu and
        // adapter, so those must be set up before a response is handled.
        getData();
        init();
        setAdapter();
        // With no stored status, the history placeholder wu stays as laid out and the in-progress
        // panel and its caption are hidden.
        if (have.getInt("status",-1) != -1){
            wu.setVisibility(View.GONE);
            setData();
        }else {
            Triping_text.setVisibility(View.GONE);
            triping.setVisibility(View.GONE);
        }
    }

    protected void init(){
        back = findViewById(R.id.trip_back);
        wu = findViewById(R.id.wujilu);
        triping = findViewById(R.id.triping);
        Triping_text = findViewById(R.id.triping_text);
        list_trips = findViewById(R.id.list_trip);
        start = findViewById(R.id.triping_start);
        end = findViewById(R.id.triping_end);
        status = findViewById(R.id.triping_status);
        date = findViewById(R.id.triping_time);
        compelet = findViewById(R.id.compelet);
        list_trip_bao = findViewById(R.id.list_trip_bao);

        list_trip_bao.setRefreshHeader(new ClassicsHeader(this));
        list_trip_bao.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        list_trip_bao.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The refresh header closes after a fixed 2000 ms delay, whether or not the
                // request has finished.
                refreshLayout.finishRefresh(2000);
                // Returning to page 1 makes the next successful response clear
                // MyApplication.orders before adding rows, so refresh replaces the list rather
                // than appending to it.
                page_index =1;
                getData();
            }
        });
        list_trip_bao.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(2000);
                // For example, after two load-mores page_index is 3, and only that page's orders
                // are appended to the rows already held.
                page_index +=1;
                getData();
            }
        });

        list_trips.setLayoutManager(new MyGridLayoutManager(this, 1));
        click();
    }




    protected void click(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the detail order that getDetail may have stored, so a later screen does
                // not see this one's selection.
                MyApplication.order = null;
                finish();
            }
        });

    }


    protected void setData(){
        triping.setVisibility(View.VISIBLE);
        Triping_text.setVisibility(View.VISIBLE);
        Log.e("有正在进行订单","-------------------------");
        // Without an in-memory current order position, the start, end and time saved in the
        // "haveorder" preferences are shown instead.
        if (MyApplication.orderIng.getSTART_POSITION() == null){
            start.setText(have.getString("start",""));
            end.setText(have.getString("end",""));
            date.setText(have.getString("time",""));
        }else {
            start.setText(MyApplication.orderIng.getSTART_POSITION());
            end.setText(MyApplication.orderIng.getEND_POSITIOM());
            date.setText(MyApplication.orderIng.getPLACE_ORDER_TIME());
        }
        // The int status is turned into a string to pick the label: values 0 through 4 all show
        // wait_driver, 5 to 10 each have their own string, and any other value, such as 11, falls
        // to xitongquxiao.
        switch (have.getInt("status",0)+""){
            case "0":
                status.setText(getResources().getString(R.string.wait_driver));
                break;
            case "1":
                status.setText(getResources().getString(R.string.wait_driver));
                break;
            case "2":
                status.setText(getResources().getString(R.string.wait_driver));
                break;
            case "3":
                status.setText(getResources().getString(R.string.wait_driver));
                break;
            case "4":
                status.setText(getResources().getString(R.string.wait_driver));
                break;
            case "5":
                status.setText(getResources().getString(R.string.have_order));
                break;
            case "6":
                status.setText(getResources().getString(R.string.songke));
                break;
            case "7":
                status.setText(getResources().getString(R.string.ok));
                break;
            case "8":
                status.setText(getResources().getString(R.string.ckquxiao));
                break;
            case "9":
                status.setText(getResources().getString(R.string.sjquxiao));
                break;
            case "10":
                status.setText(getResources().getString(R.string.yipj));
                break;
            default:status.setText(getResources().getString(R.string.xitongquxiao));break;
        }

        // Tapping the in-progress panel only closes this screen.
        triping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Builds the signed request for one page of orders; the response either replaces or extends
     * MyApplication.orders, depending on page_index.
     */
    protected void getData(){
        i ++;
        if (first){
            loading.show();
            first = false;
        }
        Map<String,String> map = new HashMap<>();
        map.put("data_id",id);
        map.put("data_type","1");
        map.put("lang",lang);
        map.put("token",token);
        map.put("page_index",""+page_index);
        // The signature is computed over the map before "sign" is added, so every other parameter
        // must already be in the map at this point.
        map.put("sign",Signature.getSign(map));
        OkhttpUtil.okHttpGet(AllHttp.GETORDER, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("链接失败","链接失败");
                if(loading.isShowing()){
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if(loading.isShowing()){
                    loading.dismiss();
                }
                Log.e("订单列表连接成功，返回数据",response);
                    try {
                        JSONObject object = JSONObject.parseObject(response);
                        // This local status shadows the status TextView field for the rest of the
                        // handler.
                        Integer status = object.getInteger("status");
                        if (status == 1){
                            JSONArray array = object.getJSONArray("data");
                            // A successful response without a data array leaves the list and the
                            // adapter untouched.
                            if (array != null){
                                if (page_index == 1){
                                    MyApplication.orders.clear();
                                }
                                for (int i = 0;i< array.size(); i++){
                                    // Each array element is converted back to JSON text and mapped
                                    // onto an Order.
                                    Order order = JSON.parseObject(array.get(i).toString(),Order.class);
                                    MyApplication.orders.add(order);
                                }
                                // An empty page hides the compelet view, and the history
                                // placeholder is shown only when there is no in-progress order and
                                // this was the first getData call.
                                if(array.size() == 0){
                                    compelet.setVisibility(View.GONE);
                                    if (have.getInt("status",-1) == -1){
                                        Log.e("无订单记录","无订单记录");
                                        // The loop variable's scope has ended, so this i is the
                                        // field counting getData calls, not an array index.
                                        if (i == 1){
                                            wu.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                // A full page holds 10 orders; onLoadmore asks for the next one.
                                // A shorter page tells the adapter that all are loaded.
                                adapter.isLoading(array.size() < 10);
                                adapter.notifyDataSetChanged();
                            }
                        }else if(status == 4001){
                            Toast.makeText(TripActivity.this, getResources().getString(R.string.token), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setClass(TripActivity.this,LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            islogin.edit().putBoolean("is",false).commit();
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        });
    }
    /**
     * Created once and reused by every setAdapter call; it wraps the shared MyApplication.orders
     * list, so getData only changes that list and notifies the adapter.
     */
    OrderAdapter adapter = null;
    protected void setAdapter(){
        if (adapter == null){
            adapter = new OrderAdapter(this, MyApplication.orders, true);
        }
        // Resets the adapter's loading state each time the adapter is attached, including when the
        // screen resumes.
        adapter.isLoading(false);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListeners() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object o, int i) {
                // The position indexes MyApplication.orders, the same list the adapter shows, so a
                // tap on row i fetches that order's detail.
                getDetail(MyApplication.orders.get(i).getID(),token);
            }
        });
        adapter.onCreateViewHolder(null,BaseAdapter.TYPE_FOOTER);
        // The adapter is reattached on every onResume call, not only at creation.
        list_trips.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the in-progress check from onCreate so a status saved while another screen was
        // open shows up on return; on first launch this runs right after onCreate.
        if (have.getInt("status",-1) != -1){
            setData();
        }else {
            Triping_text.setVisibility(View.GONE);
            triping.setVisibility(View.GONE);
        }
        setAdapter();
    }

    /**
     * Loads one order's full data with the list's token and language, and it is shown through
     * TripingActivity rather than on this screen.
     */
    protected void getDetail(String order_id,String token){
        loading.show();
        Map<String,String> map = new HashMap<>();
        map.put("data_id",order_id);
        map.put("token",token);
        map.put("lang",lang);
        map.put("data_type","1");
        // As in getData, the signature covers only the parameters added before it.
        map.put("sign",Signature.getSign(map));
        OkhttpUtil.okHttpGet(AllHttp.ORDERDETAIL, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                loading.dismiss();
                Toast.makeText(TripActivity.this, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                Log.e("乘客信息链接失败","连接失败");
            }

            @Override
            public void onResponse(String response) throws org.json.JSONException {
                loading.dismiss();
                Log.e("获取订单信息详情",""+response);
                JSONObject object = JSONObject.parseObject(response);
                Integer status = object.getInteger("status");
                if (status == 1) {
                    // The detail becomes the shared MyApplication.order, which TripingActivity is
                    // opened to show with the "type" extra set to "detail".
                    MyApplication.order = JSON.parseObject(object.getJSONObject("data").toJSONString(), new TypeReference<Order>() {
                    });
                    Log.e("乘客信息得到订单详情为"," ---"+MyApplication.order);
                    Intent intent = new Intent(TripActivity.this,TripingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type","detail");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if(status == 4001){
                    Toast.makeText(TripActivity.this, getResources().getString(R.string.token), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(TripActivity.this,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    islogin.edit().putBoolean("is",false).commit();
                    startActivity(intent);
                }
            }
        });
    }

}
