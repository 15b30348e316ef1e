/*
 * Started service that gets one location fix from the Baidu LocationClient and broadcasts
 * BROADCAST_LOC_OK with latitude and longitude. Each start command runs initGPS, which creates the
 * client once, sets its options and registers the listener. It then checks openGPSSettings and
 * calls getLocation, which raises isGetting and starts the client. MyLocationListenner stores each
 * usable result in currentLocation. While isGetting is set, the first usable result clears it,
 * stops the client and sends the broadcast. ACTION_GET_LOCATION and ACTION_TESTING follow the same
 * path.
 */
package com.renvora.plat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renvora.plat.util.Tools;

/**
 * 获得当前位置的服务
 */
public class Weizhiservice extends Service {
    public static final String TAG = "Weizhiservice";

    public static final int GET_CURRENTLOCATION = 1;// 获得当前位置
    public static final int LOCATIONVALID = 2;// 提示网络或GPS服务无法使用

    public static final String ACTION_GET_LOCATION = "ACTION_GET_LOCATION";
    public static final String BROADCAST_LOC_OK = "BROADCAST_LOC_OK";
    public static final String ACTION_TESTING = "ACTION_TESTING";

    /**
     * Holds the last usable fix and is kept after the client stops.
     */
    public BDLocation currentLocation;
    private LocationManager locationManager;


    /**
     * Gates the broadcast: set by getLocation and cleared by the first usable fix, so later
     * callbacks update currentLocation but send nothing.
     */
    public boolean isGetting = false;// 是否获取位置信息

    /***
     * 定位
     **/
    public LocationClient mLocationClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("WeizhiService", "位置服务创建");
    }

    @Override
    public void onDestroy() {
        try {
            // mLocationClient stays null if initGPS never ran; the resulting exception is logged.
            mLocationClient.stop();
            Log.d("Weizhiservice", "位置服务退出");
        } catch (Exception e) {
            Log.e("Weizhiservice", e.toString());
        }
    }

    /***
     * 检查GPS定位条件
     *
     * @return GPS是否可用
     */
    private boolean openGPSSettings() {
        boolean gpsenabled = false;
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.d("Weizhiservice", "GPS模块正常");
                gpsenabled = true;
            } else {
                // This branch only logs and sets true, so the method returns true unless
                // getSystemService or isProviderEnabled throws.
                try {
                    Log.d("Weizhiservice", "尝试打开GPS模块");
                    Log.d("Weizhiservice", "打开GPS模块完成");
                    gpsenabled = true;
                } catch (Exception e) {
                    gpsenabled = false;
                    Log.e("Weizhiservice", e.toString());
                }
            }
        } catch (Exception e) {
            Log.d("Weizhiservice", e.toString());
        }
        return gpsenabled;
    }

    /***
     * 获得当前位置描述
     */
    private void getLocation() {
        try {
            Log.d("Weizhiservice", "开始获取位置信息 getLocation");
            // Set before start so the first callback is accepted.
            isGetting = true;
            mLocationClient.start();
        } catch (Exception e) {
            Log.e("Weizhiservice", e.toString());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Weizhiservice", "位置服务功能 onStart");
        try {
            // Runs on every start command; the client is reused, but options are reapplied and the
            // listener registered again each time.
            initGPS(); // 初始化GPS设置

            // A null intent makes getAction throw, and the catch below logs it; the service still
            // returns START_STICKY.
            if (intent.getAction() != null && intent.getAction().equals(ACTION_GET_LOCATION)) {// 获取当前位置
                // 检查GPS是否打开
                if (this.openGPSSettings()) {
                    getLocation();
                } else {
                    Log.d("Weizhiservice", "GPS开启失败");
                }
            } else if (intent.getAction() != null && intent.getAction().equals(ACTION_TESTING)) {
                if (this.openGPSSettings()) {
                    getLocation();
                }
            }
        } catch (Exception e) {
            Log.d("Weizhiservice", "onStartCommand错误");
        }
        return START_STICKY;
    }

    /***
     * 位置监听函数 百度LBS定位
     **/
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is ignored, isGetting stays set and the client keeps running.
            if (location == null) {
                Log.d("Weizhiservice", "位置信息监听数据为空");
                return;
            } else {
                Log.d("Weizhiservice", "位置信息监听触发：" + location.getAddrStr() + " " + location.getLocType());
                switch (location.getLocType()) {
                    // Logged only; currentLocation and isGetting are unchanged.
                    case 67:// 离线定位失败
                        Log.d("Weizhiservice", "离线定位失败:" + location.getLocType());
                        break;
                    // These result codes are treated as carrying a usable position.
                    case 61:// GPS定位结果
                    case 65:// 缓存定位结果
                    case 66:// 离线定位结果
                    case 68:// 网络不通导致定位失败，使用离线定位结果
                    case 161:// 网络定位结果
                    case 162:
                        currentLocation = location;// 使用当前位置
                        if (isGetting) {
                            try {
                                double lat = location.getLatitude();
                                double lng = location.getLongitude();
                                // Cleared and stopped before the broadcast, so a failure while
                                // sending cannot produce a second broadcast.
                                isGetting = false;
                                mLocationClient.stop();
                                Bundle ExtraData = new Bundle();
                                ExtraData.putDouble("lng", lng);
                                ExtraData.putDouble("lat", lat);

                                // Only this branch adds the address; the code-63 branch sends
                                // coordinates alone.
                                ExtraData.putString("address", location.getAddrStr());
                                Tools.SendBroadCast(Weizhiservice.this, BROADCAST_LOC_OK, ExtraData);

                            } catch (Exception e) {
                                Log.d("Weizhiservice", e.toString());
                            }
                        }
                        break;
                    case 63:// 网络异常，结果中仍可能带有位置
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();
                        // A latitude equal to Double.MIN_VALUE is treated as carrying no position,
                        // so nothing is stored or sent.
                        if (lat == Double.MIN_VALUE) {
                            Log.d("Weizhiservice", "返回信息代码为63，但不包含位置信息:" + lat);
                        } else {

                            currentLocation = location;// 使用当前位置
                            if (isGetting) {
                                try {
                                    isGetting = false;
                                    mLocationClient.stop();
                                    Bundle ExtraData = new Bundle();
                                    ExtraData.putDouble("lng", lng);
                                    ExtraData.putDouble("lat", lat);
                                    Tools.SendBroadCast(Weizhiservice.this, BROADCAST_LOC_OK, ExtraData);

                                } catch (Exception e) {
                                    Log.d("Weizhiservice", e.toString());
                                }
                            }
                        }
                        break;
                }
            }

        }

        /**
         * Left empty; point-of-interest results are not used.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /*****
     * 设置定位条件
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型 百度坐标系
        // setScanSpan is called again below with 5000, which is the value set last before
        // setLocOption.
        option.setScanSpan(3000);// 每3秒钟扫描一次
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);// 需要位置描述信息
        option.setNeedDeviceDirect(true);// 需要设备方向信息
        mLocationClient.setLocOption(option);

    }

    /***
     * 初始化定位SDK，注册监听函数
     */
    private void initGPS() {
        try {
            // The client is created only once and reused on later starts.
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(this);
            }
            setLocationOption();
            mLocationClient.registerLocationListener(myListener); // 注册监听函数
        } catch (Exception e) {
            Log.d("Weizhiservice", "initGPS:" + e.toString());
        }
    }
}
