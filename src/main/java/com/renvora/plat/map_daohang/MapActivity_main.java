/*
 * Shows one place, received in the launching Intent under "data", on a Baidu map with its name,
 * address, phone and remark, and lets the user call it or navigate to it. onCreate starts the
 * navigation engine, the map and a location client, in that order. The first valid location fix is
 * stored in locData, sent to reverse geocoding, and then the client is stopped. The geocoder
 * callback stores the user's current address as the bus starting point. The drive choice passes
 * locData and the place's coordinates to the Baidu navigator, while the bus choice hands the
 * address and coordinates to BuslineActivity.
 */
package com.renvora.plat.map_daohang;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.renvora.plat.activity.MyDialog;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

/**
 * Implements the geocoder listener so that reverse geocoding results for the GeoCoder created in
 * initMapView come back to this activity.
 */
public class MapActivity_main extends AbstractCwdtActivity implements OnGetGeoCoderResultListener {
	
	/**
	 * 地图SDK
	 */
	// 定位相关

	private boolean mIsEngineInitSuccess = false;
	/**
	 * Only the "my location" button reads this flag, and it must be true together with a non-null
	 * locData before the map recenters.
	 */
	boolean isFirstLoc = true;

	/**
	 * Holds the points to draw as markers; getMapListInfo replaces its content with a single entry
	 * before each redraw.
	 */
	private ArrayList<singlelocationData> datalist;
	/**
	 * Every marker added by createMapOverLay is appended here; nothing removes entries, so
	 * repeated redraws keep the older markers too.
	 */
	private ArrayList<Marker> marklist;

	/**
	 * Created in initMapView and destroyed in onDestroy; its reverse geocoding results arrive in
	 * onGetReverseGeoCodeResult.
	 */
	private GeoCoder mSearch =null;		 //搜索模块
	
	
	
	private MapView mMapView;  //显示地图的MapView
	private BaiduMap mBaiduMap; //用mBaiduMap管理地图
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	
	BitmapDescriptor bdGround = BitmapDescriptorFactory //覆盖物
			.fromResource(R.drawable.ground_overlay);
	//位置点坐标
	public double mLat2;
	/**
	 * mLat2 and mLon2 hold the drive destination in degrees and are parsed from lat_daohang and
	 * lng_daohang just before launchNavigator2 runs.
	 */
	public double mLon2;
	private Marker mMarker;   //手机上显示的mark

	
	/**
	 * 百度地图定位模块
	 */
     private LocationClient mLocClient;
     private String address;       //地址
 	private LocationClientOption option;

	
	
//	 定位相关	
	private MyLocationConfiguration.LocationMode mCurrentMode;

	public int width2;

	// UI相关
	private String start_gongjiao,end_gongjiao;
	
	
//	 定位相关	
	public MyLocationListenner myListener = new MyLocationListenner();	
	/**
	 * Stays null until the first location fix arrives, so launchNavigator2 and the "my location"
	 * button both check it before use.
	 */
	private MyLocationData locData;  //判断定位是否成功
	private LinearLayout daohang,dadianhua_phone;
	/**
	 * Hold the shown place's phone number and coordinates as text from the Intent data, for the
	 * click handlers to read later.
	 */
	private String phone_dadianhua,lat_daohang,lng_daohang,zaixianshenqing,suoshulvshi;
	private TextView mingcheng,dizhi,dianhua,qitashuoming;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_falvfuwu);
		
		 PrepareComponents();	
	
		
		// The lists must exist before getqiyeview runs, because it calls getMapListInfo, which
		// clears and fills datalist.
		datalist=new ArrayList<singlelocationData>();
		marklist=new ArrayList<Marker>();

		// Order matters: initMapView sets mBaiduMap, and both dingwei and getqiyeview use it, so
		// they must run after it.
		Navigationinitial();   //初始化导航模块
		initMapView();    //初始化地图MapView
		
		dingwei();   //已经初始化定位，寻找目前本人的位置
		getqiyeview();
	
	
		
		
	}
	/**
	 * 初始化地图
	 */
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// This is a relative zoom step from the default level; getqiyeview later sets an absolute
		// zoom of 18 centred on the place.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomBy(7f);  //调整显示比例的
		mBaiduMap.animateMapStatus(mapStatusUpdate); //默认调整的比例		
		
		 mSearch = GeoCoder.newInstance();  
		 mSearch.setOnGetGeoCodeResultListener(this);
		
	}
	/**
	 * 建立地图显示   地图创建覆盖物
	 */
	private void createMapOverLay()
	{
		int j=datalist.size();
		// Each entry's lat and lng strings are parsed with Double.valueOf. A null or non-numeric
		// string throws, and the catch skips only that entry.
		for(int i=0;i<j;i++)
		{
		try {
			final singlelocationData sfdData=datalist.get(i);

			Double lat=Double.valueOf(sfdData.lat);
			Double lng=Double.valueOf(sfdData.lng);
			LatLng iii=new LatLng(lat,lng);
			// The anchor 0.5, 0.5 centres the icon on the point, and zIndex i+1 draws later
			// entries above earlier ones.
			OverlayOptions ooo=new MarkerOptions().position(iii).icon(bdA)
					.perspective(false).anchor(0.5f, 0.5f)
					.rotate(0).zIndex(i+1).draggable(false);
			mMarker=(Marker) mBaiduMap.addOverlay(ooo);
			// Storing the record in the marker's extra info lets a marker click recover its data
			// through getExtraInfo.
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", sfdData);
			mMarker.setExtraInfo(bundle);
			marklist.add(mMarker);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	//获得某项数据列表显示
		private void getMapListInfo(String lat,String lng) {
			singlelocationData ceshiData = new singlelocationData();
			ceshiData.lat=lat;
			ceshiData.lng=lng;
			// After this the list holds exactly one point, for example lat "39.9" and lng "116.4",
			// which createMapOverLay then draws.
			datalist.clear();
			datalist.add(ceshiData);
			createMapOverLay();
		}


	@Override
	protected void onPause() {
		// The Baidu MapView needs the activity's pause and resume events forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped and its listener removed before the map is destroyed,
		// and mMapView is cleared so that any late callback returns early.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mSearch.destroy();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		
		
		// The descriptors are recycled only after the map view is destroyed, so no marker still
		// draws them.
		bdA.recycle();  //回收bitmap空间。
		bdGround.recycle();
	}

	private void dingwei() {
		mBaiduMap.setMyLocationEnabled(true); //开启定位图层

		mLocClient = new LocationClient(this);    //这个是百度地理API定位获取初始化的意思
		mLocClient.registerLocationListener(myListener);   //上面的监听器
		option = new LocationClientOption();
		option.setOpenGps(true); 	// 打开gps
		option.setCoorType("bd09ll"); 		// 设置坐标类型
		// With a 1000 ms scan span the client reports about once a second until onReceiveLocation
		// stops it after a usable fix.
		option.setScanSpan(1000); 	//设置发起定位请求的间隔时间为1000ms
			
		mLocClient.setLocOption(option);
		mLocClient.start();	 //开始定位
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// Accuracy comes from the fix radius, while the direction is fixed at 100 degrees.
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// A latitude of Double.MIN_VALUE counts as a failed fix. In that case the client is
			// not stopped and keeps retrying each second.
			if (locData.latitude == Double.MIN_VALUE) {
				Toast.makeText(getApplicationContext(), "定位失败，请稍后重试。", Toast.LENGTH_SHORT).show();
			} else {			
				LatLng ptCenter = new LatLng(locData.latitude,locData.longitude);
				 // The request is asynchronous; its result sets start_gongjiao in
				 // onGetReverseGeoCodeResult.
				 mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter)); //逆地理编码

				mLocClient.stop();
				
					
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
		
	}
	/**
	 * 导航核心参数；
	 */
	private void launchNavigator2()
	{ 
		  if (locData == null) {
			  Tools.ShowToast(getApplicationContext(), "定位失败，无法定位到我的位置！");
			  return;
		  }
		  // Both points are in degrees, as the location client is set to "bd09ll".
		  BNaviPoint startPoint = new BNaviPoint(locData.longitude, locData.latitude, "", BNaviPoint.CoordinateType.BD09LL);   //起点经度  纬度
		  BNaviPoint endPoint = new BNaviPoint(mLon2, mLat2, "", BNaviPoint.CoordinateType.BD09LL);	//终点经度   纬度
		  // The navigator calls back into the listener, and onJumpToNavigator forwards its config
		  // bundle unchanged to BNavigatorActivity.
		  BaiduNaviManager.getInstance().launchNavigator(this,
		         startPoint,                           //起点（可指定坐标系）
		         endPoint,                             //终点（可指定坐标系）
		         2,                          //算路方式
		         true,                   			 //真实导航
		         1,
		         new BaiduNaviManager.OnStartNavigationListener() {    //跳转监听

			@Override
			public void onJumpToNavigator(Bundle configParams) {
				
				Intent intent = new Intent(MapActivity_main.this,BNavigatorActivity.class);  //路径跳转
				intent.putExtras(configParams);
		
				startActivity(intent);
			}

			@Override
			public void onJumpToDownloader() {     
		
			}
		});
	}
	


	/**
	 * 初始化详情视图并显示传入的位置数据
	 */
	private void getqiyeview() {
		 mingcheng=(TextView)findViewById(R.id.mingcheng);
		 dizhi=(TextView)findViewById(R.id.dizhi);
		 dianhua=(TextView)findViewById(R.id.dianhua);
		 qitashuoming=(TextView)findViewById(R.id.qitashuoming);
		 daohang=(LinearLayout) findViewById(R.id.daohang);
		 dadianhua_phone=(LinearLayout) findViewById(R.id.dadianhua_phone);
		 // This default object is replaced by the Intent extra. If the extras are missing or
		 // malformed, the exception skips the rest of the try: the text stays empty, no marker is
		 // drawn and the phone and coordinate fields stay null.
		 singlelocationData data=new singlelocationData();
		
		 try {
			 Intent intent=getIntent();
			 Bundle b = intent.getExtras();
			 data	=(singlelocationData) b.getSerializable("data");
			 
			 SetAppTitle(data.name);
			 
			 mingcheng.setText(data.name);
			 dizhi.setText(data.address);
			 dianhua.setText(data.phone);
			 qitashuoming.setText(data.remark);
			 getMapListInfo(data.lat,data.lng);   //获得list列表展示

			 // The place is framed at zoom 18. A bad coordinate string throws here and is
			 // swallowed by the catch, skipping the phone and coordinate assignments below.
			 dingweidaodangqian(data.lat,data.lng);
			 
			 phone_dadianhua=data.phone;
			 lat_daohang=data.lat;
			 lng_daohang=data.lng;
			 
		 } catch (Exception e) {
			 
		 }
		
		 // In the dialog the left button is "驾车" (drive) and the right button is "公交" (bus),
		 // handled in Mydialog_daohang.
		 daohang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Mydialog_daohang("请选择您的导航方式", "驾车", "公交");
			}
		});
		 
		 dadianhua_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Mydialog("确定拨打电话"+phone_dadianhua+"?","呼叫","取消");
			}
		});
		 
		 
		// 移动到我的位置
			findViewById(R.id.wodeweizhi).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Recentres on the user's last fix at zoom 18; otherwise it shows the
							// location-failed toast.
							if(isFirstLoc && locData != null){   //首次定位
								LatLng ptCenter = new LatLng(locData.latitude,locData.longitude);
							MapStatus mMapStatus = new MapStatus.Builder().target(ptCenter)
									.zoom(18).build();
							MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
									.newMapStatus(mMapStatus);
							mBaiduMap.animateMapStatus(mMapStatusUpdate);
							}else{
								Tools.ShowToast(getApplicationContext(), "定位失败，无法定位到我的位置！");
							}
						}
					});
		 
		
	}
	
	
	/**
	 * 将地图移动到指定坐标
	 */
	private void dingweidaodangqian(String lat,String lng) {
		// For example, "39.9" and "116.4" become LatLng(39.9, 116.4) as the new camera target.
		Double lat_d=Double.valueOf(lat);
		Double lng_d=Double.valueOf(lng);
		LatLng ptCenter = new LatLng(lat_d,lng_d);
		MapStatus mMapStatus = new MapStatus.Builder().target(ptCenter)
				.zoom(18).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
		

	}
	
	
	private void Mydialog(String Message,String button,String button2){
		 
		// Only the left button places a call, through ACTION_CALL with "tel:" plus the stored
		// number (for example tel:12345). The right and close buttons only dismiss the dialog.
		MyDialog dialog = new MyDialog(MapActivity_main.this, R.style.MyDialog, Message,button,button2, new MyDialog.DialogClickListener() {
			
			@Override
			public void onRightBtnClick(Dialog dialog) {
				dialog.dismiss();
			}
			
			@Override
			public void onLeftBtnClick(Dialog dialog) {
				dialog.dismiss();
				 Intent phoneIntent =new Intent("android.intent.action.CALL",Uri.parse("tel:"  + phone_dadianhua)); 
				  startActivity(phoneIntent);   //启动打电话的意图。
			}

			@Override
			public void onguanbiBtnClick(Dialog dialog) {
				dialog.dismiss();
			}

		});
		dialog.show();
	
	
}	
	
	private void Mydialog_daohang(String Message,String button,String button2){
		 
		MyDialog dialog = new MyDialog(MapActivity_main.this, R.style.MyDialog, Message,button,button2, new MyDialog.DialogClickListener() {
			
			@Override
			public void onRightBtnClick(Dialog dialog) {
				dialog.dismiss();
				// start_gongjiao stays null until reverse geocoding has succeeded, so the bus
				// screen may receive no starting address.
				Intent intent=new Intent(MapActivity_main.this,BuslineActivity.class);
                 intent.putExtra("start_gongjiao",start_gongjiao );
                 intent.putExtra("lat_daohang", lat_daohang);
                 intent.putExtra("lng_daohang", lng_daohang);
				startActivity(intent);    //公交导航
			}
			
			@Override
			public void onLeftBtnClick(Dialog dialog) {
				dialog.dismiss();
				 // The place's coordinates are parsed here, at click time, into the drive
				 // destination fields.
				 mLat2=Double.valueOf(lat_daohang);
				 mLon2=Double.valueOf(lng_daohang);
				 launchNavigator2(); //驾车导航。
			}
			
			@Override
			public void onguanbiBtnClick(Dialog dialog) {
				dialog.dismiss();
			}
			
		});
		dialog.show();
		
		
	}	
	
	
	/**
	 * 导航参数以及其他数据初始化
	 */

	   private void Navigationinitial() {       //百度地图导航核心参数初始化
	    
	        // The engine is given the external storage path, or null when storage isn't mounted.
	        // The auth callback logs status 0 as success and anything else with its message.
	        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
	            
	            @Override
	            public void onAuthResult(int status, String msg) {
	                String str=null;
	                if (0 == status)
	                {
	                    str = "key校验成功!";
	                } else {
	                    str = "key校验失败, " + msg;
	                }
	                Log.e(strCurrentPage, str);
	            }
	        });
	    
	        }
	    
	    /**
	     * Only success is recorded, by setting mIsEngineInitSuccess. The start and failure
	     * callbacks do nothing.
	     */
	    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
	        
	        @Override
	        public void engineInitSuccess() {
	            mIsEngineInitSuccess = true;
	            
	        }
	        
	        @Override
	        public void engineInitStart() {
	            
	        }
	        
	        @Override
	        public void engineInitFail() {
	            
	        }
	    };
	    
	    private String getSdcardDir() {
	        // The storage path is returned only when the state equals MEDIA_MOUNTED, ignoring
	        // case.
	        if (Environment.getExternalStorageState().equalsIgnoreCase(
	                Environment.MEDIA_MOUNTED)) {
	            return Environment.getExternalStorageDirectory().toString();
	        }
	        return null;
	    }

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
			
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) { //逆地理编码  坐标转换为地址
			
			// On a null result or an error, start_gongjiao keeps its earlier value.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				
				Toast.makeText(getApplicationContext(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
						.show();
				return;
			}else {
				// The business circle text is used only when the address is empty.
				start_gongjiao=result.getAddress().toString();    //获取我目前的坐标地址。起点
				if (start_gongjiao.length() == 0) {
				start_gongjiao=result.getBusinessCircle().toString();
				}
				
				// Copies the address field as the bus destination text.
				end_gongjiao=address;
			}
		}
		
		
		

}
