/*
 * Shows one location on a map with its name, address, phone and notes, read from a serializable
 * record passed under the "data" extra. onCreate starts the navigation engine, sets up the map and
 * the reverse geocoder, and starts location updates. It then fills the text views, drops a marker
 * at the record's coordinates and centers the map there. The first usable location fix becomes the
 * user's position and is reverse-geocoded, and the resulting address is kept as a starting point
 * for the bus route screen. Buttons offer driving navigation from that fix to the record, a bus
 * route screen, a phone call and a jump to the user's position.
 */
package com.renvora.map_daohang;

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
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.activity.MyDialog;
import com.renvora.plat.map_daohang.BNavigatorActivity;
import com.renvora.plat.map_daohang.BuslineActivity;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;

import java.util.ArrayList;

public class MapActivity_falvfuwu extends AbstractCwdtActivity implements OnGetGeoCoderResultListener {
	 private MapView mMapView;
	 /**
	  * 设置的数据属性*/
	 private BaiduMap mBaiduMap;
	 /**
	  * 百度导航初始化布尔值*/
	 private boolean mIsEngineInitSuccess = false;
	 private MyLocationConfiguration.LocationMode mCurrentMode;
	 private MyLocationData locData;
	 /**
	  * Holds the marker most recently added by createMapOverLay; every marker added is also
	  * appended to marklist.
	  */
	 private Marker mMarker;
	  
	  /**
	   * Records to draw as markers; getMapListInfo replaces the contents with a single entry each
	   * time it runs.
	   */
	  private ArrayList<singlelocationData> datalist; 
	  
	  private ArrayList<Marker> marklist; 
	  
	  private TextView  mingcheng,dizhi,dianhua,qitashuoming;
	  
	  private LinearLayout   daohang, dadianhua_phone ;
	  /**
	   * Phone number of the shown record, used both in the call confirmation text and in the tel:
	   * URI.
	   */
	  private String phone_dadianhua;
	  
	  
	  /**
	   * 定位*/
	  private LocationClient mLocClient;
	  boolean isFirstLoc = true; // 是否首次定位
	  private LocationClientOption option;
	  
	  private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	  
		 /**
			* 百度地图2，为调乘坐公交提供起点*/
		    private String lat_daohang, lng_daohang,address;
		    
		    /**
		     * start_gongjiao is filled from the reverse-geocode result and passed to the bus route
		     * screen, so it stays null until a result arrives.
		     */
		    private String zaixianshenqing,suoshulvshi,start_gongjiao,end_gongjiao;
	  

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_map_falvfuwu);
	        PrepareComponents();
	       
	        datalist=new ArrayList<singlelocationData>();
	        marklist=new ArrayList<Marker>();
	        
	        Navigationinitial();
	  
	        /* 获取地图控件引用 **/  
	        initMapView();
	        
	        // Order matters: dingwei and getqiyeview both use mBaiduMap, which initMapView sets,
	        // and getqiyeview also needs the layout views set above.
	        dingwei();
			getqiyeview();
	        
	    }
	    
	    @SuppressWarnings("deprecation")
		private void initMapView() {
	        mMapView = (MapView) findViewById(R.id.bmapView);
	        mBaiduMap = mMapView.getMap();
	        // 放大地图，否则看不到东西
	        MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(7);
	        mBaiduMap.animateMapStatus(msu);
	     // 初始化搜索模块，注册事件监听
	        mSearch = GeoCoder.newInstance();
	        // Reverse-geocode results arrive in onGetReverseGeoCodeResult because this activity
	        // registers itself as the listener.
	        mSearch.setOnGetGeoCodeResultListener(this); 
	       
	    }
	    
       /** Bitmap图标*/
	    BitmapDescriptor bdA = BitmapDescriptorFactory
	            .fromResource(R.drawable.icon_gcoding);
	    /**
	     * Only bdA is drawn on markers in this class. All six descriptors are created with the
	     * activity instance and recycled in onDestroy.
	     */
	    BitmapDescriptor bdB = BitmapDescriptorFactory
	            .fromResource(R.drawable.icon_markb);
	    BitmapDescriptor bdC = BitmapDescriptorFactory
	            .fromResource(R.drawable.icon_markc);
	    BitmapDescriptor bdD = BitmapDescriptorFactory
	            .fromResource(R.drawable.icon_markd);
	    BitmapDescriptor bd = BitmapDescriptorFactory
	            .fromResource(R.drawable.icon_gcoding);
	    BitmapDescriptor bdGround = BitmapDescriptorFactory
	            .fromResource(R.drawable.ground_overlay);
	    
	    /** 
	     * 创建覆盖物方法
	     *
	     * */
	    private void createMapOverLay(){
	    	
	    	    int  len=datalist.size();
				for(int i=0;i<len;i++){  
					// The record's lat and lng strings are parsed with Double.valueOf. A record
					// that fails to parse is skipped by the catch, and the loop moves on to the
					// next one.
					try {
				        singlelocationData sfdData = datalist.get(i);
				        Double lat_overlay=Double.valueOf(sfdData.lat);
				        Double lng_overlay=Double.valueOf(sfdData.lng);
				        // The anchor of 0.5, 0.5 centers the icon on the point. zIndex i + 1 draws
				        // later records above earlier ones, so the first record gets 1 and the
				        // second gets 2.
				        LatLng point = new LatLng(lat_overlay, lng_overlay);
				        // 构建MarkerOption，用于在地图上添加Marker
				        OverlayOptions options = new MarkerOptions().position(point)
				                .icon(bdA).perspective(false).anchor(0.5f, 0.5f).rotate(0).zIndex(i + 1)
				                .draggable(false);
				        // 在地图上添加Marker，并显示
				        mMarker = (Marker) mBaiduMap.addOverlay(options);
				        // The record travels with its marker in a Bundle under "data", the same
				        // key the launching intent uses, so a marker can hand back its record.
				        Bundle bundle = new Bundle();
						bundle.putSerializable("data", sfdData);
						// 绑定到mMarker
						mMarker.setExtraInfo(bundle);
						marklist.add(mMarker);
					} catch (Exception e) {
						e.printStackTrace();
					}
			    
			    }
							
						
			    }
	    
	    /**
		  * 获取地图数据的方法*/
	    
		private void getMapListInfo(String lat,String lng) {  


			// Only lat and lng are set, so the record attached to the marker carries no name,
			// address or phone.
			singlelocationData ceshiData=new singlelocationData();
			ceshiData.lat=lat;
			ceshiData.lng=lng;
			// Clearing first leaves datalist holding exactly this one record.
			datalist.clear();
			datalist.add(ceshiData);
			createMapOverLay();
							
						
		    } 
		
	    // 百度 地图事件
		@Override
		protected void onPause() {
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
			// The listener is detached and location stopped before the map view is destroyed, so
			// no late fix reaches a destroyed map.
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
			mSearch.destroy();
			mMapView.onDestroy();
			super.onDestroy();
			
			// 回收 bitmap 资源
	        bdA.recycle();
	        bdB.recycle();
	        bdC.recycle(); 
	        bdD.recycle();
	        bd.recycle();
	        bdGround.recycle();
		}	
	    
		/**
		  * 百度地图定位
		  * */
	    public MyLocationListenner myListener = new MyLocationListenner();
	    /**
	     * mLat2 and mLon2 hold the navigation destination. Mydialog_daohang sets them from the
	     * record's coordinates just before launchNavigator2 reads them.
	     */
	    public double mLat2;
	    public double mLon2;
	    public int width2;
	    private void dingwei() {
			
			        // 开启定位图层
	    	        mBaiduMap.setMyLocationEnabled(true);
			        mLocClient = new LocationClient(this); // 调用百度地图包的定位信息
			        mLocClient.registerLocationListener(myListener); // 注册监听函数
			        // 定位初始化
			        option = new LocationClientOption();
			        option.setOpenGps(true);// 打开gps
			        // Fixes come in bd09ll, the same coordinate type that both BNaviPoints declare
			        // as BD09LL.
			        option.setCoorType("bd09ll"); // 设置坐标类型
			        // A scan span of 1000 ms asks for a fix about once a second. The listener
			        // stops the client after the first usable fix.
			        option.setScanSpan(1000);
			        mLocClient.setLocOption(option);
			        mLocClient.start();
		}
	    
	    /**
		 * 定位监听，收到新位置后更新定位图层并进行反Geo搜索
		 */
		public class MyLocationListenner implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null){
					return;
				}else{
					locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(100).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);
					// A latitude equal to Double.MIN_VALUE counts as a failed fix. The toast
					// appears but the client keeps running, so another fix arrives on the next
					// scan.
					if(locData.latitude==Double.MIN_VALUE){
						Toast.makeText(getApplicationContext(), "定位失败，请稍后重试。", Toast.LENGTH_SHORT).show();
					}else{
						
					// 获取地址信息辅助方法
					LatLng ptCenter = new LatLng(locData.latitude,locData.longitude);
					// 反Geo搜索
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
					// After this stop, locData keeps this one position, and later button presses
					// reuse it.
					mLocClient.stop();
					}
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		}
		
		
		/**
		 * Starts driving navigation from the stored fix to mLon2/mLat2, and only shows a toast
		 * when no fix is stored yet. BNaviPoint takes longitude before latitude, and both points
		 * follow that order.
		 */
		private void launchNavigator2() {

			/**
			 * 设置起终点信息，对于tranbsitNavi来说，可以只传入起终点经纬度，具体内容根据需求而定
			 */
			if (locData == null) {
				Tools.ShowToast(getApplicationContext(), "定位失败，请稍后重试。");
				return;
			}
			BNaviPoint startPoint = new BNaviPoint(locData.longitude, locData.latitude, "",BNaviPoint.CoordinateType.BD09LL);
			BNaviPoint endPoint = new BNaviPoint(mLon2,mLat2, "",BNaviPoint.CoordinateType.BD09LL);

			BaiduNaviManager.getInstance().launchNavigator(this,
					startPoint, // 起点（可指定坐标系）
					endPoint, // 终点（可指定坐标系）
					2, // 算路方式
					true, // 真实导航
					1, // 在离线策略
					new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

						@Override
						public void onJumpToNavigator(Bundle configParams) {
							// configParams come from the navigation SDK and are passed on to
							// BNavigatorActivity as they are.
							Intent intent = new Intent(MapActivity_falvfuwu.this, BNavigatorActivity.class);
							intent.putExtras(configParams);
							startActivity(intent);

						}

						@Override
						public void onJumpToDownloader() {
						}
					});
		
	    }

		
		/**
		 * Fills the detail views from the "data" record, then wires the navigation, call and
		 * my-location buttons. If the record is missing or its coordinates fail to parse, the
		 * empty catch skips the rest of the try block. The later views stay blank and the phone
		 * and coordinate fields stay null, yet the button listeners are still attached.
		 */
		private void getqiyeview() {
			mingcheng=(TextView) findViewById(R.id.mingcheng);
			dizhi=(TextView) findViewById(R.id.dizhi);
			dianhua=(TextView) findViewById(R.id.dianhua);
			qitashuoming=(TextView) findViewById(R.id.qitashuoming);
			/**
			 * 导航*/
			daohang=(LinearLayout) findViewById(R.id.daohang);
			/**
			 * 大电话*/
			dadianhua_phone=(LinearLayout) findViewById(R.id.dadianhua_phone);
			
			singlelocationData sldata= new singlelocationData();
			  
			try {
				Intent myIntent=this.getIntent();
				Bundle bd=myIntent.getExtras();
				sldata=(singlelocationData) bd.getSerializable("data");
				SetAppTitle(sldata.name);
				mingcheng.setText(sldata.name);
				dizhi.setText(sldata.address);
				dianhua.setText(sldata.phone);
				qitashuoming.setText(sldata.remark);
				// The marker and the map center both use the record's coordinates; the center uses
				// zoom 18.
				getMapListInfo(sldata.lat,sldata.lng);
				dingweidaodangqian(sldata.lat,sldata.lng);
				
				// These fields are set only after the marker and centering steps succeed, since a
				// parse failure above jumps straight to the catch.
				phone_dadianhua=sldata.phone;
				lat_daohang=sldata.lat;
				lng_daohang=sldata.lng;
				
			} catch (Exception e) {
				
			}
			
			daohang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Mydialog_daohang("请选择您的导航方式","驾车","公交");
				}
			});
			
			dadianhua_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Mydialog("确定拨打电话"+phone_dadianhua+"?","呼叫","取消");
				}
			});
			
			/**
			 * 回到自己的位置*/
			findViewById(R.id.wodeweizhi).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  // isFirstLoc is only read here and starts true, so the check comes down to
					  // whether any fix has been stored in locData.
					  if (isFirstLoc && locData != null) {
		                    LatLng ptCenter = new LatLng(locData.latitude, locData.longitude);
		                    MapStatus mMapStatus = new MapStatus.Builder().target(ptCenter).zoom(18).build();
		    				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		    	            mBaiduMap.animateMapStatus(mMapStatusUpdate);  
		                } else {
		                	Tools.ShowToast(getApplicationContext(), "定位失败，无法定位到我的位置！");
		                }
				}
			});
			
		}
		
		
		/**
		 * Reads x as latitude and y as longitude and animates the map to that point at zoom 18. A
		 * non-numeric string throws NumberFormatException, which getqiyeview's catch absorbs.
		 */
		private void dingweidaodangqian(String x,String y) {
			Double lat=Double.valueOf(x);
			Double lng=Double.valueOf(y);
			LatLng ptCenter = new LatLng(lat,lng);
			MapStatus mMapStatus = new MapStatus.Builder().target(ptCenter).zoom(18).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
			
		}
	    
		/**
		 * 拨打电话提示框
		 */
		private void Mydialog(String title,String Quding,String Cancel) {
			// The left button places the call with ACTION_CALL, which dials without a further
			// prompt. The right and close buttons only dismiss the dialog.
			new MyDialog(this, R.style.MyDialog, title, Quding, Cancel, new MyDialog.DialogClickListener() {
				@Override
				public void onLeftBtnClick(Dialog dialog) {
					dialog.dismiss();
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + phone_dadianhua));
					startActivity(phoneIntent);
				}

				@Override
				public void onRightBtnClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onguanbiBtnClick(Dialog dialog) {
					dialog.dismiss();
				}
			}).show();
		}
		
		/**
		 * 导航方式选择框：驾车导航或公交路线
		 */
		private void Mydialog_daohang(String title,String Quding,String Cancel) {
			new MyDialog(this, R.style.MyDialog, title, Quding, Cancel, new MyDialog.DialogClickListener() {
				@Override
				public void onLeftBtnClick(Dialog dialog) {
					dialog.dismiss();
					// The destination is parsed from the record's coordinate strings each time
					// driving is picked, so it always matches the shown record.
					mLat2=Double.valueOf(lat_daohang);
					mLon2=Double.valueOf(lng_daohang);
					launchNavigator2();
				}

				@Override
				public void onRightBtnClick(Dialog dialog) {
					dialog.dismiss();
					// The bus route screen gets the reverse-geocoded start address and the
					// destination coordinates as strings. start_gongjiao is still null if no
					// geocode result has arrived yet.
					Intent intent= new Intent(MapActivity_falvfuwu.this, BuslineActivity.class);
					intent.putExtra("start_gongjiao", start_gongjiao);
					intent.putExtra("lat_daohang", lat_daohang);
					intent.putExtra("lng_daohang", lng_daohang);
					startActivity(intent);
				}

				@Override
				public void onguanbiBtnClick(Dialog dialog) {
					dialog.dismiss();
				}
			}).show();
		}
		
		/**
		 * 百度导航初始化*/
		private void Navigationinitial() {
			// Engine data goes under the external storage root that getSdcardDir returns, which is
			// null when storage is not mounted. A successful start only sets mIsEngineInitSuccess,
			// and the key check result is only logged.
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
					}
		
		private String getSdcardDir() {
	        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
	            return Environment.getExternalStorageDirectory().toString();
	        }
	        return null;
	    }

	    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
	        public void engineInitSuccess() {
	            mIsEngineInitSuccess = true;
	        }

	        public void engineInitStart() {
	        }

	        public void engineInitFail() {
	        }
	    };

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
			
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			 // A null or failed result shows a toast and leaves start_gongjiao and end_gongjiao
			 // unchanged.
			 if (result == null
			                || result.error != SearchResult.ERRORNO.NO_ERROR) {
			            Toast.makeText(getApplicationContext(), "抱歉，未能找到结果",
			                    Toast.LENGTH_LONG).show();
			            return;
			        }
			 	   start_gongjiao=result.getAddress().toString();
			 	   // The business circle text is used only when the address is empty.
			 	   if (start_gongjiao.length() == 0) {
			 	   start_gongjiao=result.getBusinessCircle().toString();
			 	   }
				   end_gongjiao=address;
		}
	    
}
