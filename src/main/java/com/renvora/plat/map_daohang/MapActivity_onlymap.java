/*
 * Shows one destination on a Baidu map and offers either driving navigation or a bus-route screen
 * to reach it. onCreate starts the navigation engine, builds the map and starts location updates,
 * then reads the destination from the "data" intent extra. It marks and centres that destination
 * and requests its reverse-geocoded address, which arrives asynchronously and is drawn as a text
 * label. The location listener keeps the latest fix in locData, which both the my-location button
 * and driving navigation read. The driving choice copies the destination strings into mLat2 and
 * mLon2 before launching navigation from locData to that point.
 */
package com.renvora.plat.map_daohang;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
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

public class MapActivity_onlymap extends AbstractCwdtActivity
{
    private MapView mMapView;

    private BaiduMap mBaiduMap;

    private ArrayList<singlelocationData> datalist;

    private ArrayList<Marker> marklist;

    private LocationClient mLocClient;

    /**
     * Latest location fix; it stays null until the listener receives one, so the my-location
     * button and launchNavigator2 both check for null first.
     */
    private MyLocationData locData;

    /**
     * Destination marker as returned by addOverlay in createMapOverLay.
     */
    private Marker mMarker;

    private boolean mIsEngineInitSuccess = false;

    /**
     * Destination latitude and longitude kept exactly as received in the intent extra; they are
     * parsed again wherever a number is needed.
     */
    private String lat_daohang;

    private String lng_daohang;

    private String start_gongjiao;

    private String end_gongjiao;

    private String address;

    private View popuplayout;

    private LinearLayout daohang;

    public TextView name;

    public TextView weizhi;

    private LocationClientOption option;

    /**
     * Must be true, together with a non-null fix, for the my-location button to move the camera.
     */
    boolean isFirstLoc = true;

    /**
     * Created in getmapview only after the coordinates parse, so it stays null when that step
     * throws; this is why onDestroy checks it before destroying.
     */
    private GeoCoder mSearch = null;

    public int width2;

    private LayoutInflater inflater = null;

    // 终点经纬度
    public double mLat2;

    public double mLon2;

    /**
     * Single listener instance, registered with the location client in dingwei.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Shared icon descriptors, recycled in onDestroy; createMapOverLay builds its own local
     * descriptor rather than using bdA.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_weizhi);

    BitmapDescriptor bdGround = BitmapDescriptorFactory.fromResource(R.drawable.ground_overlay);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlymap);
        PrepareComponents();
        datalist = new ArrayList<singlelocationData>();
        marklist = new ArrayList<Marker>();
        Navigationinitial();
        // initMapView must run before dingwei and getmapview, because both use mBaiduMap, which it
        // assigns.
        initMapView();
        dingwei();
        getmapview();
    }

    private void initMapView()
    {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Animates a relative zoom of 7 levels from the current level; getmapview later animates
        // to an absolute zoom of 18 on the destination.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomBy(7);
        mBaiduMap.animateMapStatus(mapStatusUpdate);

    }

    private void createMapOverLay(LatLng point)
    {
        try
        {
            OverlayOptions ooo = null;
            BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_weizhi);
            // The icon is anchored at its centre, cannot be dragged and sits at zIndex 1, so the
            // address label at zIndex 99 draws above it.
            ooo = new MarkerOptions().position(point).icon(bdA).perspective(false).anchor(0.5f, 0.5f).rotate(0)
                            .zIndex(1).draggable(false);
            mMarker = (Marker) mBaiduMap.addOverlay(ooo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause()
    {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Location updates stop first so the listener no longer writes to the map, then the
        // geocoder and map view are released; the two shared descriptors are recycled last.
        mLocClient.stop();
        if (mSearch != null)
        {
            mSearch.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
        bdA.recycle();
        bdGround.recycle();
    }

    private void dingwei()
    {
        // Enables the my-location layer that setMyLocationData feeds, then starts a client asking
        // for GPS fixes in bd09ll, the same coordinate type launchNavigator2 gives BNaviPoint.
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms; the listener stops the client after the first valid one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void creatcover(LatLng point, String address)
    {
        // Inflates the label layout with a fixed title and the given address, then turns it into a
        // marker bitmap.
        inflater = LayoutInflater.from(this.getBaseContext());
        popuplayout = inflater.inflate(R.layout.zhanpaitishi, null);

        name = (TextView) popuplayout.findViewById(R.id.xianlu);
        name.setText("位置");
        weizhi = (TextView) popuplayout.findViewById(R.id.title);
        weizhi.setText(address);

        OverlayOptions ooo = null;
        // Anchor (0, 1) puts the label's bottom-left corner on the point, so the label sits up and
        // to the right of the centred destination icon.
        ooo = new MarkerOptions().position(point).icon(getBitmapFromView(popuplayout)).perspective(false)
                        .anchor(0, 1).rotate(0).draggable(false).zIndex(99);
        mBaiduMap.addOverlay(ooo);
    }

    /**
     * Renders a detached view into a marker icon. Measuring with UNSPECIFIED lets the view take
     * its natural size, layout places it at the origin at that size, and the drawing cache then
     * supplies the bitmap; clearing any earlier cache first keeps a stale image from being reused.
     */
    public static BitmapDescriptor getBitmapFromView(View view)
    {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        BitmapDescriptor popupw_shang = BitmapDescriptorFactory.fromBitmap(bitmap);
        return popupw_shang;
    }

    /**
     * 开始算路
     */
    private void launchNavigator2()
    {
        BNaviPoint startPoint = null;
        BNaviPoint endPoint = null;

        // Returns without navigating if no fix has arrived yet, since locData stays null until the
        // listener gets a location.
        if (locData == null)
        {
            Tools.ShowToast(MapActivity_onlymap.this.getApplicationContext(), "定位失败，无法定位到我的位置！");
            return;
        }
        // Both points are given longitude first and in bd09ll, matching the coordinates the
        // location client reports.
        startPoint = new BNaviPoint(locData.longitude, locData.latitude, "", BNaviPoint.CoordinateType.BD09LL);
        endPoint = new BNaviPoint(mLon2, mLat2, "", BNaviPoint.CoordinateType.BD09LL);

        BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2, true,
                        1, new BaiduNaviManager.OnStartNavigationListener()
                        { // 跳转监听
                            @Override
                            public void onJumpToNavigator(Bundle configParams)
                            {
                                // The SDK hands its configuration back here, and it is forwarded
                                // unchanged to BNavigatorActivity as intent extras.
                                Intent intent = new Intent(MapActivity_onlymap.this, BNavigatorActivity.class);
                                intent.putExtras(configParams);
                                startActivity(intent);
                            }

                            @Override
                            public void onJumpToDownloader()
                            {
                            }
                        });
    }

    private void getmapview()
    {
        daohang = (LinearLayout) findViewById(R.id.daohang);
        singlelocationData btd = new singlelocationData();
        // The extra is parsed inside a try. A missing or malformed "data" extra therefore skips
        // the marker, the camera move and the geocoding, while the two buttons below are still
        // wired.
        try
        {
            Intent intent = this.getIntent();
            btd = (singlelocationData) intent.getExtras().getSerializable("data");
            SetAppTitle(btd.name);
            lat_daohang = btd.lat;
            lng_daohang = btd.lng;

            // An empty or non-numeric coordinate string throws here and lands in the empty catch.
            LatLng point = new LatLng(Float.valueOf(lat_daohang), Float.valueOf(lng_daohang));
            createMapOverLay(point);
            dingweidaodangqian(btd.lat, btd.lng);
            // 反查该点的地址（只用于显示）
            mSearch = GeoCoder.newInstance();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
            {
                public void onGetGeoCodeResult(GeoCodeResult result)
                {
                }

                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
                {
                    // A failed or null result draws nothing; on success, the address label is
                    // placed at the location the geocoder returns.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
                    {
                    }
                    else
                    {
                        String address = result.getAddress().toString();
                        creatcover(result.getLocation(), address);
                    }

                }
            });

        }
        catch (Exception e)
        {
        }

        daohang.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Driving is the left button and bus the right one, as handled in
                // Mydialog_daohang.
                Mydialog_daohang("请选择您的导航方式", "驾车", "公交");
            }
        });

        findViewById(R.id.wodeweizhi).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Moves the camera to the latest fix at zoom 18; with no fix yet, it shows the
                // location-failure toast instead.
                if (isFirstLoc && locData != null)
                {
                    LatLng point = new LatLng(locData.latitude, locData.longitude);
                    MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.animateMapStatus(mMapStatusUpdate);
                }
                else
                {
                    Tools.ShowToast(MapActivity_onlymap.this.getApplicationContext(), "定位失败，无法定位到我的位置！");
                }
            }
        });
    }

    private void dingweidaodangqian(String lat, String lng)
    {
        // The string coordinates are parsed as doubles here, then the camera is centred on them at
        // zoom 18.
        Double lat_d = Double.valueOf(lat);
        Double lng_d = Double.valueOf(lng);
        LatLng point = new LatLng(lat_d, lng_d);
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    private void Mydialog_daohang(String str, String name1, String name2)
    {
        MyDialog mydialog = new MyDialog(MapActivity_onlymap.this, R.style.MyDialog, str, name1, name2, new MyDialog.DialogClickListener()
        {
            @Override
            public void onRightBtnClick(Dialog dialog)
            {// 跳转到公交查询
                // Bus choice: passes start_gongjiao and the destination strings to
                // BuslineActivity.
                dialog.dismiss();
                Intent intent = new Intent(MapActivity_onlymap.this, BuslineActivity.class);
                intent.putExtra("start_gongjiao", start_gongjiao);
                intent.putExtra("lat_daohang", lat_daohang);
                intent.putExtra("lng_daohang", lng_daohang);
                startActivity(intent);
            }

            @Override
            public void onLeftBtnClick(Dialog dialog)
            {
                // Driving choice: launchNavigator2 reads only mLat2 and mLon2, so the destination
                // strings are parsed into them first; this relies on getmapview having stored
                // those strings.
                dialog.dismiss();
                mLat2 = Double.valueOf(lat_daohang);
                mLon2 = Double.valueOf(lng_daohang);
                launchNavigator2();

            }

            @Override
            public void onguanbiBtnClick(Dialog dialog)
            {
                dialog.dismiss();
            }
        });
        mydialog.show();
    }

    // 百度导航初始化
    private void Navigationinitial()
    {
        // Starts the engine with the external storage path, or with null when storage is not
        // mounted. Engine progress goes to mNaviEngineInitListener, and the key check is only
        // logged, with status 0 taken as success.
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
                        new LBSAuthManagerListener()
                        {
                            @Override
                            public void onAuthResult(int status, String msg)
                            {
                                String str = null;
                                if (0 == status)
                                {
                                    str = "key校验成功!";
                                }
                                else
                                {
                                    str = "key校验失败, " + msg;
                                }
                                Log.e(strCurrentPage, str);
                            }
                        });
    }

    private String getSdcardDir()
    {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
        {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Only success is recorded, in mIsEngineInitSuccess; the start and failure callbacks do
     * nothing.
     */
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener()
    {
        public void engineInitSuccess()
        {
            // 标记导航引擎已初始化成功
            mIsEngineInitSuccess = true;
        }

        public void engineInitStart()
        {
        }

        public void engineInitFail()
        {
        }
    };

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener
    {

        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
                            .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // A latitude of Double.MIN_VALUE marks a failed fix: a retry toast shows and the
            // client keeps polling every second. The first real fix stops the client, so locData
            // then stays at that position.
            if (locData.latitude == Double.MIN_VALUE)
            {
                Toast.makeText(getApplicationContext(), "定位失败，请稍后重试。", Toast.LENGTH_SHORT).show();
            }
            else
            {
                LatLng ll = new LatLng(locData.latitude, locData.longitude);
                mLocClient.stop();
            }
        }

        public void onReceivePoi(BDLocation poiLocation)
        {
        }
    }

}
