/*
 * Shows one ride order on an AMap map and keeps the screen's labels, buttons and markers in step
 * with that order's state. onCreate builds the views and the map, then branches on the "type"
 * extra. With "shi" it fills the screen from intent extras and saves them to the "haveorder"
 * preferences; with "zhong" it reads MyApplication.orderIng; with "detail" it reads
 * MyApplication.order and draws its stored track. The stored status picks action, action2, action3
 * or action4 to set the labels, while setDetail maps the order state itself. While the screen
 * lives, GPS broadcasts extend a green driver track, the close button broadcasts a cancel message,
 * and MyApplication.tripingActivity points at this instance.
 */
package com.cydavo.appapplication;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.route.RouteSearch;
import com.bean.GLocation;
import com.jalretix.BaseMessage;
import com.jalretix.CancelOrderMessage;
import com.jalretix.GpsBean;
import com.jalretix.GpsMessage;
import com.util.ImageUtil;
import com.util.LoadingDialog;
import com.util.LogUtil;
import com.view.Pingjia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements LocationSource and AMapLocationListener so fixes from mLocationClient come back to
 * onLocationChanged.
 */
public class TripingActivity extends AppCompatActivity  implements LocationSource, AMapLocationListener{

	private AMap aMap;
	private MapView mapView;

	/**
	 * Found in init; title and order_title both show the current state text.
	 */
	private TextView start,end,time,title,order_title,algin,ing;

	// 定位服务类。此类提供单次定位、持续定位、地图中心点随着位置移动 三种定位方式
	private AMapLocationClient mLocationClient = null;
	// 定位参数
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * getdate sets latLng and latLng1 from the Zv and Qv extras; onLocationChanged overwrites
	 * latLng with each device fix.
	 */
	private LatLng latLng ,latLng1;
	private LocationSource.OnLocationChangedListener mListener = null;
	private boolean isFirstLoc = true; // 是否首次定位

	/**
	 * Marker builders: options and zhongdian serve getdate and setData, and setDetail reuses
	 * markerOptions for both of its markers by repositioning it between the two addMarker calls.
	 */
	private MarkerOptions options,zhongdian,markerOptions;//起点
	private RouteSearch routeSearch;
	private Intent intent;
	private String phoneString;//司机的电话号码
	private IntentFilter filter;
	/**
	 * havaorder is the "haveorder" preferences file holding the status, the order number and the
	 * fields getdate saves.
	 */
	private SharedPreferences havaorder,lange;
	/**
	 * Order_no starts empty and is read again from the "order" preference on each cancel.
	 */
	private String money, Order_no = "";
	private LoadingDialog loading;
	private Chronometer timer;
	private double lat, lon;
	private SharedPreferences islogin;
	private Marker marker;
	private RelativeLayout ordering;
	private Pingjia pingjias;
	MyLocationStyle myLocationStyle;
	/**
	 * Comment and grade of the detail order, refreshed in setDetail and onResume and handed to the
	 * Pingjia dialog.
	 */
	private String order_string = "";//消息内容
	private String order_grade = "0";//评价等级

	private ImageView back,call;
	private ImageView rating,logo;

	private TextView close_order;
	private TextView pingjia,look_pingjia,driver_carID,driver_name;

	private LinearLayout order_status;
	private LinearLayout triping_end_LinearLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_triping);
		// Published for other code to reach this screen; onDestroy sets it back to null.
		MyApplication.tripingActivity = this;
		init();
		loading = new LoadingDialog(this);
		mapView = findViewById(R.id.triping_map);
		
		mapView.onCreate(savedInstanceState);
		// aMap must exist before the custom style, UI settings and location style below, because
		// all of them call into it.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		islogin = getSharedPreferences("islogin", MODE_PRIVATE);
		// 以下都是位置数据有关
		// 设置自定义样式文件
		setMapCustomStyleFile(this);
		// 加载自定义样式文件
		aMap.setMapCustomEnable(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		havaorder =  getSharedPreferences("haveorder",MODE_PRIVATE);
		
		latLngList = new ArrayList<LatLng>();
		latLngs = new ArrayList<>();
		// gpsReceiver gets broadcasts with this action until onDestroy unregisters it.
		filter = new IntentFilter("main.amds.orderMsg");
		// From TIRAMISU on, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; older versions
		// have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(gpsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(gpsReceiver, filter);
		}
		
		

		
		UiSettings settings= aMap.getUiSettings();
		settings.setRotateGesturesEnabled(false);
		settings.setTiltGesturesEnabled(false);
		settings.setGestureScaleByMapCenter(true);
		//开启定位
		if(MyApplication.orderIng != null && MyApplication.order == null ) {
			// Alpha 0 in both colours hides the accuracy circle; the dot refreshes every 2000 ms.
			myLocationStyle = new MyLocationStyle();
			// 初始化定位蓝点样式类
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
			// 设置定位蓝点精度圆圈的边框颜色的方法。
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
			// 设置定位蓝点精度圆圈的填充颜色的方法。
			myLocationStyle.myLocationType(5);
			//设置定位蓝点的Style
			myLocationStyle.interval(2000);
			aMap.setMyLocationStyle(myLocationStyle);
			aMap.setMyLocationEnabled(true);
		}
		// Only creates and configures the location client; its fixes come back through
		// onLocationChanged.
		location();//初始化
		
		// The intent must carry extras and a "type"; any type other than the three below leaves
		// the views as init set them.
		String type = getIntent().getExtras().getString("type");

		if (type.equals("shi")) {
			//直接下单
			LogUtil.logShow("正常进入");
			// Writing status 1 first makes initViewData below choose action().
			havaorder.edit().putInt("status", 1).commit();
			getdate();
			initViewData();
		}else if(type.equals("zhong")){
			//消息推送，有订单进入的
			LogUtil.logShow("有订单进入");
			// setData reads MyApplication.orderIng, and initViewData then applies the stored
			// status again.
			setData();
			initViewData();
		}else if(type.equals("detail")){//由订单详情跳过来的。
			setDetail();
		}

	}

	/**
	 * 根据订单状态，初始化页面状态
	 */
	private void initViewData() {
		// num stays -1 for any stored status outside 0 to 7, so no case of the second switch runs
		// and the labels keep their layout values.
		int num = -1;
		int status = havaorder.getInt("status", 0);

		switch (status + "") {
			case "0":
				num = 0;
				break;

			case "1":
				num = 1;
				break;

			case "2":
				num = 2;
				break;

			case "3":
				num = 3;
				break;

			case "4":
				num = 4;
				break;

			case "5":
				num = 5;
				break;

			case "6":
				num = 6;
				break;

			case "7":
				num = 7;
				break;

		}

		// Statuses 0 to 4 all show the waiting text; 5, 6 and 7 go to action2, action3 and
		// action4. Example: a stored 6 gives num 6, and action3 hides the cancel button.
		switch (num) {
			case 0:// 等待接单
			case 1:// 设置派送
			case 3:// 已确认，待派车
			case 2:// 追单二次分配
			case 4:// 追单二次分配
				action();
				break;

			case 5:// 待出发
				action2();
				break;

			case 6:// 出行中
				action3();
				break;

			case 7:// 出行结束
				action4();
				break;

		}
	}


	protected void getdate() {
		// Zoom is set first; changeLatLng below keeps this zoom and only moves the centre.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		Bundle bundle = getIntent().getExtras();
		//申请者地址
		start.setText(bundle.getString("start"));
		// Each value is committed to "haveorder" as soon as it is read, one synchronous commit per
		// key.
		havaorder.edit().putString("start", bundle.getString("start")).commit();
		//提交地址赋值
		end.setText(bundle.getString("end"));
		// orderIng must be non-null here; it gets the same start, end, time and gift values that
		// the screen shows.
		MyApplication.orderIng.setSTART_POSITION(bundle.getString("start"));
		MyApplication.orderIng.setEND_POSITIOM(bundle.getString("end"));
		havaorder.edit().putString("end", bundle.getString("end")).commit();
		//申请者时间
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time.setText(sd.format(new Date()));
		havaorder.edit().putString("time", sd.format(new Date())).commit();
		MyApplication.orderIng.setPLACE_ORDER_TIME(sd.format(new Date()));
		money = bundle.getString("money");
		MyApplication.orderIng.setGIFT(money);
		LogUtil.logShow("收到礼物显示："+money);
		havaorder.edit().putString("money", bundle.getString("money")).commit();
		// Zv and Zv1 become the latitude and longitude of the zhongdian marker; a missing extra
		// reads as 0.0.
		double Zv = bundle.getDouble("Zv");
		double Zv1 = bundle.getDouble("Zv1");
		latLng = new LatLng(Zv,Zv1);
		// Doubles are stored as text, e.g. 22.5 is saved as "22.5".
		havaorder.edit().putString("zv", String.valueOf(bundle.getDouble("Zv"))).commit();
		havaorder.edit().putString("zv1", String.valueOf(bundle.getDouble("Zv1"))).commit();
		aMap.addMarker(zhongdian.position(latLng).title(getResources().getString(R.string.zhongdianwz)).icon(BitmapDescriptorFactory.fromBitmap(
				BitmapFactory.decodeResource(getResources(),R.mipmap.zhongdian))));
		double Qv = bundle.getDouble("Qv");
		double Qv1 = bundle.getDouble("Qv1");
		// Qv and Qv1 place the qidian marker, and the camera centres on that point below.
		latLng1 = new LatLng(Qv,Qv1);
		aMap.addMarker(options.position(latLng1).title(getResources().getString(R.string.qidianwz)).icon(BitmapDescriptorFactory.fromBitmap(
				BitmapFactory.decodeResource(getResources(),R.mipmap.qidian))));
		havaorder.edit().putString("qv", String.valueOf(bundle.getDouble("Qv"))).commit();
		havaorder.edit().putString("qv1", String.valueOf(bundle.getDouble("Qv1"))).commit();

		// No base is set here, so the chronometer counts from the base it got when the layout was
		// inflated.
		timer.setVisibility(View.VISIBLE);
		timer.start();
		CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng1);
		aMap.moveCamera(cameraUpdate);
		isShowEndLayout("正常进入", View.GONE);
	}


	protected void setDetail(){

		Log.e("----------","进入订单详情");
		// zc 1 is later sent to EvaluationActivity by the pingjia button; the live-order paths
		// keep 0.
		zc = 1;//用于区分评价的类型
		phoneString = MyApplication.order.getDRIVER_PHONE();
		money = MyApplication.order.getGIFT();
		// Every action view is hidden first; the order-state switch below turns on only the views
		// its state needs.
		order_status.setVisibility(View.GONE);
		call.setVisibility(View.GONE);
		close_order.setVisibility(View.GONE);
		pingjia.setVisibility(View.GONE);
		look_pingjia.setVisibility(View.GONE);
		ing.setVisibility(View.GONE);
		order_title.setVisibility(View.VISIBLE);

			start.setText(MyApplication.order.getSTART_POSITION());
			end.setText(MyApplication.order.getEND_POSITIOM());
			time.setText(MyApplication.order.getCREATETIME());

			driver_name.setText(MyApplication.order.getDRIVER_NAME());
			driver_carID.setText(MyApplication.order.getPLATE_NUMBER());

			// A null or empty grade falls back to "0"; a grade outside "0" to "5" hits default and
			// leaves the rating image unchanged.
			String point = MyApplication.order.getGRADE();
			if (MyApplication.order.getGRADE() == null || MyApplication.order.getGRADE().equals("")) {
				point = "0";
			}


			switch (point) {
				case "5":
					rating.setImageResource(R.drawable.rating5);
					break;
				case "4":
					rating.setImageResource(R.drawable.rating4);
					break;
				case "3":
					rating.setImageResource(R.drawable.rating3);
					break;
				case "2":
					rating.setImageResource(R.drawable.rating2);
					break;
				case "1":
					rating.setImageResource(R.drawable.rating1);
					break;
				case "0":
					rating.setImageResource(R.drawable.rating0);

					break;
				default:
					break;

			}
			title.setText(getResources().getString(R.string.order_detail_title));
			if (MyApplication.order.getDRIVER_IMAGE() != null && !"".equals(MyApplication.order.getDRIVER_IMAGE())) {
				ImageUtil.roundedImage(MyApplication.order.getDRIVER_IMAGE(), logo);
			}else {
				logo.setImageResource(R.drawable.moren);
			}

			// States 1 to 5 allow cancelling, 5 and 6 allow calling, 7 allows rating and 10 shows
			// the existing rating. States 8 and 9 replace the order time with the cancel or
			// receive time.
			switch (MyApplication.order.getORDER_STATE()) {
				case "0":
					order_title.setText(getResources().getString(R.string.wait_pai));
					break;//等到调度派单
				case "1":
					order_title.setText(getResources().getString(R.string.fenpeizhong));
					close_order.setVisibility(View.VISIBLE);
					break;//暂时无司机接单，继续为您分配

				case "2":
					order_title.setText(getResources().getString(R.string.yifenpei));
					close_order.setVisibility(View.VISIBLE);
					break;//已分配给司机


				case "3":
					order_title.setText(getResources().getString(R.string.tuis));
					close_order.setVisibility(View.VISIBLE);
					break;//由客服对该订单进行人工推送


				case "4":
					order_title.setText(getResources().getString(R.string.yituis));
					close_order.setVisibility(View.VISIBLE);
					break;//无司机确认该订单，请重新申请


				case "5":
					order_title.setText(getResources().getString(R.string.have_order));
					call.setVisibility(View.VISIBLE);
					close_order.setVisibility(View.VISIBLE);
					timer.setVisibility(View.GONE);
					break;//司机已接单


				case "6":
					order_title.setText(getResources().getString(R.string.songke));
					call.setVisibility(View.VISIBLE);
					order_status.setVisibility(View.VISIBLE);
					ing.setVisibility(View.VISIBLE);
					timer.setVisibility(View.GONE);
					break;//司机已接乘客


				case "7":
					order_title.setText(getResources().getString(R.string.ok));
					order_status.setVisibility(View.VISIBLE);
					pingjia.setVisibility(View.VISIBLE);
					timer.setVisibility(View.GONE);
					break;//乘客行程结束


				case "8":
					order_title.setText(getResources().getString(R.string.ckquxiao));
					time.setText(MyApplication.order.getCANCEL_ORDER_TIME());
					timer.setVisibility(View.GONE);
					break;//乘客取消


				case "9":
					order_title.setText(getResources().getString(R.string.sjquxiao));
					time.setText(MyApplication.order.getRECEIVE_ORDER_TIME());
					timer.setVisibility(View.GONE);
					break;//司机取消


				case "10":
					order_title.setText(getResources().getString(R.string.yipj));
					order_status.setVisibility(View.VISIBLE);
					look_pingjia.setVisibility(View.VISIBLE);
					timer.setVisibility(View.GONE);
					break;

				default:
					// Any unlisted state gets this title and the cancel time, and the timer is
					// left as it was.
					order_title.setText(getResources().getString(R.string.xitongquxiao));
					time.setText(MyApplication.order.getCANCEL_ORDER_TIME());

					break;//系统取消
				}

			driver_name.setText(MyApplication.order.getDRIVER_NAME());
			driver_carID.setText(MyApplication.order.getPLATE_NUMBER());


		// A missing comment becomes a single space and a missing grade "0", so the Pingjia dialog
		// always gets non-null text.
		this.order_string =	MyApplication.order.getCOMMENT_ITEM() == null ?
				" " : MyApplication.order.getCOMMENT_ITEM();
		this.order_grade =	MyApplication.order.getGRADE() != null ?
				MyApplication.order.getGRADE() : "0";


			/**
			 * 在地图上绘制起点终点的位置
			 */
			//车起始点的位置数据
			String start = MyApplication.order.getSTART_LOCATION();
			// Both locations are "longitude,latitude" text, so index 1 is the latitude. Example:
			// "113.2,23.1" gives LatLng(23.1, 113.2).
			String end = MyApplication.order.getEND_LOCATION();
			//经度在前，纬度在后

			//起始点位置标记--------------------------------
			String[] start_location = start.split(",");
			// Position and icon are both set on each use, because the same markerOptions serves
			// the second marker.
			aMap.addMarker(markerOptions.position(
					new LatLng(Double.valueOf(start_location[1]), Double.valueOf(start_location[0]))
			).icon(BitmapDescriptorFactory.fromBitmap(
					BitmapFactory.decodeResource(getResources(),R.mipmap.qidian))));
			//结束点位置标记--------------------------------'
			String[] end_location = end.split(",");
			aMap.addMarker(markerOptions.position(
					new LatLng(Double.valueOf(end_location[1]), Double.valueOf(end_location[0])))
					.icon(BitmapDescriptorFactory.fromBitmap(
							BitmapFactory.decodeResource(getResources(),R.mipmap.zhongdian))));
			//设置缩放到合适级别
			LatLngBounds bounds = new LatLngBounds.Builder()
					.include(new LatLng(Double.valueOf(start_location[1]), Double.valueOf(start_location[0])))
					.include(new LatLng(Double.valueOf(end_location[1]), Double.valueOf(end_location[0])))
					.build();
			// Fits both points on screen with pixel padding on each side.
			aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 200, 200, 300, 600));
			//绘制行车轨迹
			List<GLocation> locations = MyApplication.order.getLOCATIONS();

			// Track points arrive as text and are parsed into latitude then longitude; an empty
			// list adds a polyline with no points.
			final List<LatLng> path = new ArrayList<>();
			for (GLocation location : locations ) {
				path.add(new LatLng(Double.valueOf(location.getGMAP_LATITUDE()),
						Double.valueOf(location.getGMAP_LONGITUDE())));
			}
			aMap.addPolyline(GetPolylineOptions().addAll(path));

		isShowEndLayout("订单详情进行", View.GONE);

	}



	/**
	 * The null check covers layouts without triping_end_LinearLayout; tag only labels the log
	 * line.
	 */
	private void isShowEndLayout(String tag,int visibility){
		if(triping_end_LinearLayout != null)
			triping_end_LinearLayout.setVisibility(visibility);
		LogUtil.logShow("["+ tag + "]时，终点位置已 "+ (visibility == View.VISIBLE ? "显示" : "关闭"));
	}



		/**
		 *初始化
		 */
		protected void init() {
			// getdate, setData and setDetail use the views and marker builders set here, so init
			// must run first; onCreate calls it before the type branch.
			ordering = findViewById(R.id.ordering);
			// This intent is reused by the pingjia button each time it starts EvaluationActivity.
			intent = new Intent();
			options = new MarkerOptions();
			zhongdian = new MarkerOptions();
			markerOptions = new MarkerOptions();
			routeSearch = new RouteSearch(this);
			timer = findViewById(R.id.timer);
			rating = findViewById(R.id.ratingBar);

			logo = findViewById(R.id.triping_logo);
			ImageUtil.roundedImage(R.mipmap.not_img, logo);
			start = findViewById(R.id.triping_start);
			end = findViewById(R.id.triping_end);
			time = findViewById(R.id.triping_time);
			back = findViewById(R.id.triping_back);
			close_order = findViewById(R.id.triping_close);
			order_status = findViewById(R.id.order_status);
			title = findViewById(R.id.trip_title);
			order_title = findViewById(R.id.triping_order_status);
			algin = findViewById(R.id.triping_algen);
			ing = findViewById(R.id.ing);
			pingjia = findViewById(R.id.pingjia);
			look_pingjia= findViewById(R.id.look_pingjia);
			driver_carID= findViewById(R.id.triping_carno);
			driver_name= findViewById(R.id.triping_driver_name);
			call = findViewById(R.id.triping_driver_phone);

			triping_end_LinearLayout = findViewById(R.id.triping_end_LinearLayout);
			// click needs all the views above to be found first.
			click();
		}


		protected void click() {
			//返回键
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();

				}
			});

			close_order.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The cancel request goes out only after confirmation; setCancelable(false)
					// leaves the two buttons as the only way to close the dialog.
					new AlertDialog.Builder(TripingActivity.this).setCancelable(false)
							.setMessage(getResources().getString(R.string.close_order))
							.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									loading.show();
									// The cancel request is a broadcast carrying type CANCEL_ORDER
									// and a CancelOrderMessage under "data".
									Intent intent = new Intent("amds.mqtt.message");
									intent.putExtra("type", BaseMessage.CANCEL_ORDER);
									CancelOrderMessage order = new CancelOrderMessage();
									order.setDesc("取消订单");
									// A saved "order" number wins; the "0" default means none is
									// saved, and the number then comes from
									// MyApplication.orderIng.
									Order_no = havaorder.getString("order", "0");
									if (Order_no.equals("0")) {
										order.setOrder_sn(MyApplication.orderIng.ORDER_SN);
									} else {
										order.setOrder_sn(Order_no);
									}
								order.setPassenger_id(Integer.valueOf(MyApplication.passenger.getID()));
									intent.putExtra("data", order);
									sendBroadcast(intent);
								}
							}).setNegativeButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();


				}
			});
			// algin simply closes the screen, like the back button.
			algin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			pingjia.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					intent.setClass(TripingActivity.this, EvaluationActivity.class);
					intent.putExtra("zc",zc);
					startActivity(intent);
				}
			});

			look_pingjia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new dialog is built on each tap from the latest order_string and
					// order_grade, which onResume may have changed.
					pingjias = new Pingjia(TripingActivity.this,order_string,order_grade);
					pingjias.setCancelable(false);
					pingjias.show();
				}
			});


			call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					call(phoneString);
				}
			});



		}



	/**
	 * 获取权限的回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 456 is the request code used by call(); once the permission is granted the call is
		// retried with the current phoneString, and a denial does nothing.
		if (requestCode == 456) {
			if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				Log.e("授权成功", "成功");
				call(phoneString);

			}
		}

	}



	/***生命周期相关****/
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Undoes what onCreate set up: the receiver goes, the map and location client are
			// released, and the static reference is cleared.
			unregisterReceiver(gpsReceiver);
			mapView.onDestroy();
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			MyApplication.tripingActivity = null;
		}

		/**
		 * Re-reads the detail order's comment and grade each time the screen comes back, for
		 * example after EvaluationActivity returns. An existing comment swaps the "evaluate" button
		 * for "view evaluation", and the stars are redrawn from the grade.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			mapView.onResume();
			if (MyApplication.order == null) {
				return;// 新订单/推送订单：没有订单详情
			}

			order_string = MyApplication.order.getCOMMENT_ITEM();
			order_grade = MyApplication.order.getGRADE();

			// Only a non-empty comment swaps the evaluate button for the view button.
			if(order_string != null && !order_string.equals("")){
				pingjia.setVisibility(View.GONE);
				look_pingjia.setVisibility(View.VISIBLE);

			}

			// Unknown grades hit default and keep the current stars.
			if(order_grade != null){
				String point = order_grade;

				switch (point) {
					case "5":
						rating.setImageResource(R.drawable.rating5);
						break;
					case "4":
						rating.setImageResource(R.drawable.rating4);
						break;
					case "3":
						rating.setImageResource(R.drawable.rating3);
						break;
					case "2":
						rating.setImageResource(R.drawable.rating2);
						break;
					case "1":
						rating.setImageResource(R.drawable.rating1);
						break;
					case "0":
						rating.setImageResource(R.drawable.rating0);

						break;
					default:
						break;

				}
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
			mapView.onPause();
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			mapView.onSaveInstanceState(outState);
		}

		/***定位相关****/
		private void location() {
			// Continuous high-accuracy fixes every 2000 ms, with address lookup and mock locations
			// refused.
			mLocationClient = new AMapLocationClient(getApplicationContext());
			mLocationClient.setLocationListener(this);
			// 设置定位参数
			mLocationOption = new AMapLocationClientOption();
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setNeedAddress(true);	//设置是否返回地址信息（默认返回地址信息）

			//设置是否只定位一次,默认为false
			mLocationOption.setOnceLocation(false);
			//设置是否强制刷新WIFI，默认为强制刷新
			mLocationOption.setWifiActiveScan(true);
			//设置是否允许模拟位置,默认为false，不允许模拟位置

			mLocationOption.setMockEnable(false);

			mLocationOption.setInterval(2000);

			//给定位客户端对象设置定位参数
			mLocationClient.setLocationOption(mLocationOption);
		}

		@Override
		public void activate(OnLocationChangedListener listener) {
		}

		@Override
		public void deactivate() {
		}

		/**
		 * 定位成功后回调函数
		 */
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Only error code 0 counts as a fix; it overwrites lat, lon and latLng, so a value
			// getdate put in latLng is replaced by the device position.
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					amapLocation.getLocationType();
					// 定位成功回调信息，设置相关消息
					lat = amapLocation.getLatitude();
					lon = amapLocation.getLongitude();
					float Accuracy = amapLocation.getAccuracy();// 获取精度信息
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = new Date(amapLocation.getTime());
					df.format(date);// 定位时间
					amapLocation.getAddress(); // 获取地址
					amapLocation.getCountry();// 国家信息
					amapLocation.getProvince();// 省信息
					amapLocation.getCity(); // 城市信息
					amapLocation.getDistrict();// 城区信息
					amapLocation.getStreet();// 街道信息
					amapLocation.getStreetNum();// 街道门牌号信息
					amapLocation.getCityCode();// 城市编码
					amapLocation.getAdCode();// 地区编码

					//回显起始位置
					latLng = new LatLng(lat, lon);
					if (isFirstLoc) {
						isFirstLoc = false;
					}
				} else {
					// Every failed fix is logged with its code and shown as a long toast.
					Log.e("AmapError","location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.dingweisb),
						       Toast.LENGTH_LONG).show();
				}
			}
		}

	/**
	 * 打电话，兼容6.0权限
	 * @param phoneString
	 */
	private void call(String phoneString) {
		// Without CALL_PHONE it asks with code 456 and returns; onRequestPermissionsResult calls
		// this again once the permission is granted.
		Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" + phoneString));
		if (ActivityCompat.checkSelfPermission(TripingActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(TripingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 456);
			return;
		}
		startActivity(intent);
	}

	/**地图绘制相关*/
		Polyline polyline;
		/**
		 * Every driver point received so far; the list only grows, and each GPS broadcast redraws
		 * all of it.
		 */
		private List<LatLng> latLngList;
		private List<LatLng> latLngs;

		protected void setData(){
			// The driver phone comes from orderIng and is used later by the call button.
			phoneString = MyApplication.orderIng.getDRIVER_PHONE();
			Log.e("得到的电话号码为:", "-----"+MyApplication.orderIng.getDRIVER_PHONE());
			start.setText(MyApplication.orderIng.getSTART_POSITION());
			end.setText(MyApplication.orderIng.getEND_POSITIOM());
			time.setText(MyApplication.orderIng.getPLACE_ORDER_TIME());
			money = MyApplication.orderIng.getGIFT();
			// Markers are added only when both locations exist. Each is "longitude,latitude" text,
			// e.g. "113.2,23.1" gives longitude 113.2 and latitude 23.1.
			if (MyApplication.orderIng.getEND_LOCATION() != null &&  MyApplication.orderIng.getSTART_LOCATION() != null) {
				String endLocation = MyApplication.orderIng.getEND_LOCATION();
				String[] split = endLocation.split(",", -1);
				String zhongdianlng = split[0];
				String zhongdianlat = split[1];

				driver_name.setText(MyApplication.orderIng.getDRIVER_NAME());
				driver_carID.setText(MyApplication.orderIng.getPLATE_NUMBER());

				LatLng latLng1 = new LatLng(Double.parseDouble(zhongdianlat),Double.parseDouble(zhongdianlng));
				aMap.addMarker(zhongdian.position(latLng1).title(getResources().getString(R.string.zhongdianwz)).icon(BitmapDescriptorFactory.fromBitmap(
						BitmapFactory.decodeResource(getResources(),R.mipmap.zhongdian))));

				String startLocation = MyApplication.orderIng.getSTART_LOCATION();
				String[] split2 = startLocation.split(",", -1);
				String qidianlng = split2[0];
				String qidianlat = split2[1];
				LatLng latLng2 = new LatLng(Double.parseDouble(qidianlat),Double.parseDouble(qidianlng));

				Log.e("坐标循序", qidianlat+"--"+qidianlng);
				aMap.addMarker(options.position(latLng2).title(getResources().getString(R.string.qidianwz)).icon(BitmapDescriptorFactory.fromBitmap(
						BitmapFactory.decodeResource(getResources(),R.mipmap.qidian))));
				// Centres on the second point; zoom is left as it is.
				CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng2);
				aMap.moveCamera(cameraUpdate);
			}
			timer.start();

			// Statuses 5 and 6 update the labels here; initViewData, which onCreate calls next,
			// dispatches on the same status.
			if(havaorder.getInt("status",-1) == 5){   //司机已接单乘客等待
				action2();
			}else if(havaorder.getInt("status",-1) == 6){   //司机已接到乘客
				action3();
			}
			// The timer was started above and is hidden here, so it keeps running unseen.
			timer.setVisibility(View.GONE);
		}

		protected void action0(){
			close_order.setVisibility(View.GONE);
			title.setText(getResources().getString(R.string.xitongquxiao));
			order_title.setText(getResources().getString(R.string.xitongquxiao));
			MyApplication.orderIng = null;
		}

		/**
		 * Waiting state: the driver row is hidden and both titles show the waiting text.
		 */
		protected void action(){
			order_status.setVisibility(View.GONE);
			title.setText(getResources().getString(R.string.wait_driver));
			order_title.setText(getResources().getString(R.string.wait_driver));
		}

		/**
		 * Driver accepted: the driver row shows, and the cancel button keeps whatever visibility
		 * it had.
		 */
		protected void action2(){
			order_status.setVisibility(View.VISIBLE);
			order_title.setText(getResources().getString(R.string.have_order));
			title.setText(getResources().getString(R.string.have_order));
		}

		/**
		 * Trip under way: the driver row and ing show, while cancelling and the ordering block are
		 * hidden.
		 */
		protected void action3(){
			order_status.setVisibility(View.VISIBLE);
			order_title.setText(getResources().getString(R.string.having_trip));
			title.setText(getResources().getString(R.string.having_trip));
			close_order.setVisibility(View.GONE);
			ing.setVisibility(View.VISIBLE);
			ordering.setVisibility(View.GONE);
		}
		/**
		 * 0 by default; setDetail sets 1 before the pingjia button can send it.
		 */
		private int zc = 0;//用于区分评价的类型

		/**
		 * Trip finished: shows rating and marks the live order state "7", so orderIng must be
		 * non-null.
		 */
		protected void action4(){
			order_title.setText(getResources().getString(R.string.tripok));
			title.setText(getResources().getString(R.string.tripok));
			ordering.setVisibility(View.VISIBLE);
			ing.setVisibility(View.GONE);
			pingjia.setVisibility(View.VISIBLE);
			//订单完成
			MyApplication.orderIng.setORDER_STATE("7");
		}

		/**
		 * 司机位置推送 (type 2): each point extends the driver's track.
		 */
		private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only GPS-type broadcasts are handled; the "data" extra must be a GpsMessage,
				// whose points are appended in order.
				if (intent.getIntExtra("type", 0) == BaseMessage.GPS) {
					for (GpsBean gps : ((GpsMessage) intent.getSerializableExtra("data")).getList()) {
						latLngList.add(new LatLng(gps.getLat(), gps.getLng()));
					}
					// The old line is removed before the longer one is drawn, so one track
					// polyline stays on the map. Example: 3 points then 2 more give a single
					// 5-point line.
					if (polyline != null) {
						polyline.remove();
					}
					setUpMap(latLngList);
				}
			}
		};

		private void setUpMap(List<LatLng> latLngList) {
		    // Geodesic green line over the whole list; an empty list shows nothing.
		    polyline = aMap.addPolyline(new PolylineOptions().
		            addAll(latLngList).  //容器为空，不显示
		            geodesic(true).
		            color(Color.GREEN));
		}

		/**
		 * Builds a textured line style with one texture from the green.png asset at index 0 and
		 * width 30; setDetail adds the track points to it.
		 */
		public static PolylineOptions GetPolylineOptions() {
			List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
			customTextureList.add(BitmapDescriptorFactory.fromAsset("green.png"));

			List<Integer> textureIndexs = new ArrayList<Integer>();
			textureIndexs.add(0);

			PolylineOptions lineOptions = new PolylineOptions();
			lineOptions.setCustomTextureList(customTextureList);
			lineOptions.setCustomTextureIndex(textureIndexs);
			lineOptions.setUseTexture(true);
			lineOptions.width(30);
			return lineOptions;
		}

		// 设置自定义的样式
		private void setMapCustomStyleFile(Context context) {
			// Copies the asset style.data into the app's files directory, replacing any old copy,
			// and then points the map at that copy.
			String styleName = "style.data";
			FileOutputStream outputStream = null;
			InputStream inputStream = null;
			String filePath = null;
			try {
				inputStream = context.getAssets().open(styleName);
				byte[] b = new byte[inputStream.available()];
				inputStream.read(b);

				filePath = context.getFilesDir().getAbsolutePath();
				File file = new File(filePath + "/" + styleName);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				outputStream = new FileOutputStream(file);
				outputStream.write(b);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed in finally, whether the copy worked or not.
				try {
					if (inputStream != null)
						inputStream.close();
					if (outputStream != null)
						outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// aMap must be set before this runs; onCreate assigns it before calling this method.
			aMap.setCustomMapStylePath(filePath + "/" + styleName);
			aMap.showMapText(true);
		}



}
