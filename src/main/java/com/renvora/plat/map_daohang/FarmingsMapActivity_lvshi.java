/*
 * Shows a Baidu map for one place category taken from the TITLE extra, with a marker for each
 * matching sample place, the user's position, and a popup that opens a detail screen. onCreate
 * starts the navigation engine and wires the layout. It then adds the ground overlay, starts
 * location updates, fills datalist and turns it into markers; virtualdata must run before
 * createMapOverLay or no markers appear. Each marker carries its place object in its extra bundle
 * under "data", which the click handler reads to build the popup and which the popup passes on to
 * MapActivity_main. Location fixes arrive in MyLocationListenner, which updates the location dot,
 * the status text and, once, the map centre.
 */
package com.renvora.plat.map_daohang;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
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
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class FarmingsMapActivity_lvshi extends  AbstractCwdtActivity {

	// 定位相关 ,地图相关
	private LocationClient mLocClient;
	/**
	 * Created when the field is initialised, so it already exists when dingwei registers it with
	 * the location client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MyLocationData locData;
    /**
     * Stays true until the first non-null fix arrives; that fix alone moves the map centre to the
     * user.
     */
    boolean isFirstLoc = true;
	private LocationClientOption option;

    /**
     * One descriptor shared by every place marker that createMapOverLay adds.
     */
    private BitmapDescriptor bd_ico = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private TextView map_text ;
    
    private String TITLE;
    private int displaywidth;//屏宽
    private PopupWindow popupWindow;//弹出框
    private PopupWindow mPopup;//弹出框
    private View popuplayout;//布局
    private LayoutInflater inflater;
    public int width2;
    private WindowManager wmManager;
    
    /**
     * Filled by virtualdata with at most one place, because each TITLE branch adds a single entry.
     */
    private ArrayList<singlelocationData> datalist;//虚拟数据

	private int mAnimStyle;

	public double mLat2;
	public double mLon2;
	private Marker mMarker;
	/**
	 * Set to true only from the engine's success callback.
	 */
	private boolean mIsEngineInitSuccess = false;

	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor bdGround = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmings_map);
		// The engine gets the external storage path, or null when storage is not mounted; the key
		// check result is only logged.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						String str = null;
						if (0 == status) {
							str = "key校验成功!";
						} else {
							str = "key校验失败, " + msg;
						}
						Log.e(strCurrentPage, str);
					}
				});
          
        try 
        {
			// A missing extra gives null, and any exception here is swallowed, so TITLE may stay
			// null.
			TITLE = getIntent().getStringExtra("TITLE");
		} catch (Exception e) {}
        
		
		PrepareComponents();
		SetAppTitle(TITLE);
    
        //专指到当前位置
        findViewById(R.id.wodeweizhi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 尚未定位成功时无位置可跳转
				if (locData == null) {
					return;
				}
				// Centres on the last fix at zoom 18, a close street-level view, with an animated
				// move.
				LatLng ptCenter = new LatLng(locData.latitude, locData.longitude);
			              MapStatus mMapStatus = new MapStatus.Builder().target(ptCenter).zoom(18)
			              .build();
			              MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			              mBaiduMap.animateMapStatus(mMapStatusUpdate);
			}
		});
        
        
        map_text=(TextView) findViewById(R.id.map_text);
        
       
        inflater = getLayoutInflater();

        mMapView = (MapView)findViewById(R.id.bmapView);
        
        
        
        // mBaiduMap must be set here, because initOverlay, dingwei, createMapOverLay and the
        // listeners below all use it.
        mBaiduMap = mMapView.getMap();  
        
        
        //设置地图显示大小因数
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomBy(2);
        
        // zoomBy changes the current zoom by a relative amount, for example from level 12 to 14.
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        
        //初始化datalist
        datalist= new ArrayList<singlelocationData>();
        marklist= new ArrayList<Marker>();
        
        
        //初始化mapoverlay
        initOverlay();
        
        
        
        //定位，虚拟数据
        dingwei();
        // virtualdata must fill datalist before createMapOverLay reads it; dingwei only starts
        // asynchronous updates, so its order here does not matter.
        virtualdata();
        
        
        createMapOverLay();
        
        
        
        
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				
				getScreenHW(getApplicationContext());
				mMapView.refreshDrawableState();
		        

				
				
				
		        //弹出选项框
		        popuplayout = inflater.inflate(R.layout.mapoverlay,null);
				
		        // The "data" key matches the one createMapOverLay stores in each marker's bundle.
		        singlelocationData cFarmingData = (singlelocationData) marker.getExtraInfo().get("data");
		        
				mPopup = makePopupWindow(cFarmingData);
				
				// width2 has just been refreshed by getScreenHW, so this overrides the width given
				// when the window was built, giving for example a 1080-pixel popup on a
				// 1080-pixel-wide screen.
				mPopup.setWidth(width2);
				mPopup.setFocusable(true);
				mPopup.setOutsideTouchable(true);
				mPopup.setTouchable(true);
				mPopup.setBackgroundDrawable(new BitmapDrawable());
				// Zero keeps the popup's default animation.
				if(mAnimStyle != 0)
				{
					mPopup.setAnimationStyle(mAnimStyle);
				}
				mPopup.showAtLocation(mMapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			
				
				
		        //隐藏infoWindow
		        mBaiduMap.hideInfoWindow();
		        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
		            public void onInfoWindowClick() {
		            }
		        };
		        LatLng ll = marker.getPosition();
		        
		        
				// Returning true marks the click as handled by this listener.
				return true;
			}
		});

	}
	
	
	//虚拟数据
	
	private void virtualdata(){
		
		// TITLE comes from the launching intent and can be null when the extra is absent. A null
		// title, or one outside these four values, leaves datalist empty, so no markers
		// are drawn.
		if (TITLE == null) {
			return;
		}
		if (TITLE.equals("公交站")) 
		{
			singlelocationData datatemp = new singlelocationData();
			datatemp.name = "河东路站牌";
			datatemp.address = "青岛市高新区河东路";
			datatemp.phone = "暂无";
			datatemp
					.remark = "河东路站牌位置";
			datatemp.id = "1";
			datatemp.lng = "120.253354";
			datatemp.lat = "36.273778";
			datatemp.type = "bus";
			datalist.add(datatemp);
		} else if (TITLE.equals("银行")) 
		{
			singlelocationData datatemp = new singlelocationData();
			datatemp.name = "中国银行ATM";
			datatemp.address = "青岛市高新区广博路";
			datatemp.phone = "暂无";
			datatemp
					.remark = "青岛市高新区广博路中国银行ATM";
			datatemp.id = "3";
			datatemp.lng = "120.253291";
			datatemp.lat = "36.271712";
			datatemp.type = "atm";
			datalist.add(datatemp);
		} else if (TITLE.equals("美食"))
		{
			singlelocationData datatemp = new singlelocationData();
			datatemp.name = "久鲜坊清真全羊馆";
			datatemp.address = "青岛市高新区沙山中路";
			datatemp.phone = "13800000000";
			datatemp
					.remark = "青岛市高新区沙山中路久鲜坊清真全羊馆";
			datatemp.id = "4";
			datatemp.lng = "120.245193";
			datatemp.lat = "36.279753";
			datatemp.type = "eat";
			datalist.add(datatemp);
		} else if (TITLE.equals("超市"))
		{
			singlelocationData datatemp = new singlelocationData();
			datatemp.name = "盐场超市";
			datatemp.address = "青岛市高新区沙山中路";
			datatemp.phone = "0000-00000000";
			datatemp
					.remark = "青岛市高新区沙山中路盐场超市";
			datatemp.id = "2";
			datatemp.lng = "120.247519";
			datatemp.lat = "36.278931";
			datatemp.type = "buy";
			datalist.add(datatemp);
		}
		
		
	}

	
	//导航
	private String getSdcardDir() {
		// Returns the root of mounted external storage, or null otherwise, so the navigation
		// engine may receive null.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			// 标记导航引擎已初始化成功
			mIsEngineInitSuccess = true;
		}
		public void engineInitStart() {
		}
		public void engineInitFail() {
		}
	};
	// end 导航
	
	//显示标记
	private ArrayList<Marker> marklist;

	private void createMapOverLay() {
		
		// Each place becomes one marker; zIndex is i+1, so the first place is drawn at level 1 and
		// later ones above it.
		int j = datalist.size();
		for(int i=0;i<j;i++) {
			try {
			singlelocationData sfdData = datalist.get(i);
			
			// The coordinates are stored as strings; a value that does not parse throws, and the
			// catch below skips only that place.
			Double lat = Double.valueOf(sfdData.lat);
			Double lng = Double.valueOf(sfdData.lng);
			LatLng iii = new LatLng(lat, lng);
	        
			
			OverlayOptions ooo = new MarkerOptions().position(iii).icon(bd_ico)
					.perspective(false).anchor(0.5f, 0.5f).rotate(0).zIndex(i+1).draggable(false);
			
			// mMarker ends up holding the last marker added, while marklist keeps all of them.
			mMarker = (Marker) (mBaiduMap.addOverlay(ooo));
			
			Bundle bundle = new Bundle();
			// The place object rides along in the marker so the click handler can get it back
			// without searching datalist.
			bundle.putSerializable("data", sfdData);
			
			mMarker.setExtraInfo(bundle);
			marklist.add(mMarker);
			
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	
	
	
	// 获取屏幕信息
		public void getScreenHW(Context context) {
			// Stores the display width in pixels in width2 for the marker click handler.
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			manager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics(dm);
			width2 = dm.widthPixels;
		}
		
	
	
		
		
	//标记点击事件，简单的PopupWindow
		private PopupWindow makePopupWindow(singlelocationData farmingData) {
			
			popuplayout = inflater
					.inflate(R.layout.mapoverlay_b, null);
			TextView txt_farm_name = (TextView) popuplayout
					.findViewById(R.id.txt_farm_name);
			txt_farm_name.setText(farmingData.name);
			
			TextView txt_show_info = (TextView) popuplayout
					.findViewById(R.id.txt_show_info);
			// Opens MapActivity_main with the same place under the "data" key used by the markers.
			txt_show_info.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) { 
					
					Intent intent = new Intent(FarmingsMapActivity_lvshi.this, MapActivity_main.class);
					Bundle bundle = new Bundle();  
					bundle.putSerializable("data",farmingData);  
					intent.putExtras(bundle);
					startActivity(intent);

				
				}
				
			});
			
			
			   // The PopupWindow is focusable, and with a background drawable and outside touches
			   // enabled it closes when the user taps outside it.
			   PopupWindow window = new PopupWindow(popuplayout, displaywidth ,ViewGroup.LayoutParams.WRAP_CONTENT, true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(true);
			
			window.setFocusable(true);
			
			return window;
		}
		

	// 地图覆盖物
	public void initOverlay() {

		// add ground overlay
		LatLng southwest = new LatLng(39.92235, 116.380338);
		LatLng northeast = new LatLng(39.947246, 116.414977);
		LatLngBounds bounds = new LatLngBounds.Builder().include(northeast)
				.include(southwest).build();

		OverlayOptions ooGround = new GroundOverlayOptions()
				.positionFromBounds(bounds).image(bdGround).transparency(0.8f);
		mBaiduMap.addOverlay(ooGround);

		// setMapStatus jumps to the bounds centre without animation; the first location fix later
		// moves the map again.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
		mBaiduMap.setMapStatus(u);

		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			public void onMarkerDrag(Marker marker) {
			}

			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(
						FarmingsMapActivity_lvshi.this,
						"拖拽结束，新位置：" + marker.getPosition().latitude + ", "
								+ marker.getPosition().longitude,
						Toast.LENGTH_LONG).show();
			}

			public void onMarkerDragStart(Marker marker) {
			}
		});

	}

	public void clearOverlay(View view) {
		// Removes every overlay, including the place markers.
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
		// Restores only what initOverlay builds: the ground overlay, the map centre and the drag
		// listener.
		clearOverlay(null);
		initOverlay();
	}


	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}
	

	@Override
	protected void onDestroy() {
		// 退出时关闭定位
		mLocClient.stop();
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();
		// Clearing the field makes later location callbacks return early.
		mMapView = null;
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bd.recycle();
		bdGround.recycle();
	}
	
	
	
	private void dingwei() 
	{
		// 开启定位图层

		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		// Asks for a new fix every 1000 ms until the client is stopped.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null){
					
				return;
			}
				// The heading is fixed at 100 degrees; only accuracy, latitude and longitude come
				// from the fix.
				locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		
				
				
			
			// A latitude equal to Double.MIN_VALUE is treated as a failed fix; the client keeps
			// polling every second and the retry message stays shown.
			if (locData.latitude == Double.MIN_VALUE) {
				map_text.setText("定位失败！请稍后重试");
			}
			else{
				
				new LatLng(locData.latitude, locData.longitude);
				map_text.setText("点击标注查看详细！");
				// After the first usable fix, updates stop, so the location dot stays where that
				// fix placed it.
				mLocClient.stop();
			}
			// Checked after the failure test, so a failed first fix still moves the map once and
			// clears the flag.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			
			}

		

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	
}
