/*
 * Runs a one-shot address lookup through a location SDK client. start registers the listener,
 * applies options and starts the client. The first result carrying both province and city is
 * copied into DeviceInfo's static defaults, and the listener then removes itself and stops the
 * client.
 */
package com.ixvalix.movie.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvalix.common.utils.DeviceInfo;

public class LocationHelper {
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationReceiver();

    public LocationHelper(Context context) {
        // The client is built from the application context, not the caller's.
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(locationListener);
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location == null || location.getAddress() == null) {
                return;
            }
            // Results lacking province or city are ignored, and the client keeps running until a
            // complete one arrives.
            if(!TextUtils.isEmpty(location.getAddress().province) && !TextUtils.isEmpty(location.getAddress().city)){
                DeviceInfo.defaultProvince = location.getAddress().province;
                DeviceInfo.defaultCity = location.getAddress().city;
                DeviceInfo.defaultLongitude = location.getLongitude();
                DeviceInfo.defaultLatitude = location.getLatitude();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
            }
        }
    }

    public void start() {
        // Unregistering first keeps the listener registered exactly once, whether or not an
        // earlier start or the receiver already removed it.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.registerLocationListener(locationListener);
        configureOptions();
        locationClient.start();
    }

    private void configureOptions() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll"); //设置坐标类型
        // Address lookup must stay on, because the receiver needs province and city.
        option.setIsNeedAddress(true); // 设置是否需要地址信息
        option.setOpenGps(false);// 是否打开GPS
        option.setIgnoreKillProcess(false);//设置在stop的时候是否杀死进程
        option.SetIgnoreCacheException(false); // 是否忽略缓存异常
        option.setEnableSimulateGps(false); // 是否需要过滤gps仿真结果
        locationClient.setLocOption(option);
    }
}
