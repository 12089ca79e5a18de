/*
 * Reads the device configuration properties file under the persist directory and answers whether
 * top mono or top IR hardware is fitted. The lazily created singleton's constructor parses the
 * file twice: once into the enum-based NewSubTypeBean and once into the integer-flag
 * OldSubTypeBean, storing both in static fields. Each query prefers the new-format bean when it
 * carries any camera or depth entry. Otherwise it falls back to the old-format flags, and it
 * reports false when the file could not be read.
 */
package com.qualefen.coreservice.client.subtype;

import android.util.Log;

import com.qualefen.coreservice.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

public class DeviceSubType {
    private static final String TAG = "DeviceSubType";

    private static final String DEVICE_PROPERTIES = "device.properties";
    private static final String DEVICE_CONFIG_DIR = "/persist/orionoem/";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile DeviceSubType sInstance;
    /**
     * Static results set only by the constructor; both are null when the properties file is
     * missing.
     */
    private static NewSubTypeBean sDeviceInfo;
    private static OldSubTypeBean sSubDeviceBean;

    public static DeviceSubType getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (DeviceSubType.class) {
                if (sInstance == null) {
                    sInstance = new DeviceSubType();
                }
            }
        }
        return sInstance;
    }

    private DeviceSubType() {
        // Each of these calls reads and logs the file on its own, so the file is opened twice per
        // construction.
        sDeviceInfo = getDeviceInfo();
        sSubDeviceBean = getSubDeviceInfo();
    }

    public boolean hasTopMono() {
        // Only a bean with a camera or depth entry decides here; one holding just a Structure
        // value falls through to the old-format flag.
        if (sDeviceInfo != null && sDeviceInfo.isNewCameraInfo()) {
            return sDeviceInfo.hasTopMono();
        }
        if (sSubDeviceBean != null) {
            return sSubDeviceBean.hasTopMono();
        }
        return false;
    }

    public boolean hasTopIr() {
        if (sDeviceInfo != null && sDeviceInfo.isNewCameraInfo()) {
            return sDeviceInfo.hasTopIr();
        }
        if (sSubDeviceBean != null) {
            return sSubDeviceBean.hasTopIr();
        }
        return false;
    }

    private NewSubTypeBean getDeviceInfo() {
        Properties properties = getDeviceProperties();
        if (properties == null) {
            Log.d(TAG, "getSubDeviceInfo properties is null.");
            return null;
        }
        NewSubTypeBean info = NewSubTypeBean.fromProperties(properties);
        Log.d(TAG, "getDeviceInfo:" + info);
        return info;
    }

    private OldSubTypeBean getSubDeviceInfo() {
        Properties properties = getDeviceProperties();
        if (properties == null) {
            Log.d(TAG, "getSubDeviceInfo properties is null.");
            return null;
        }

        OldSubTypeBean deviceBean = new OldSubTypeBean();
        // A missing "lora" key becomes -1, which tells absence apart from an explicit 0; when the
        // key exists, the "0" default is never used and the file's own value is parsed.
        deviceBean.setLora(Integer.parseInt(properties.getProperty("lora") == null ? "-1" :
                properties.getProperty("lora", "0")));
        // Absent keys default to 0, except RGBD_D430, which defaults to 1, and DEPTH, which
        // defaults to the empty string; any value that is not a decimal int makes parseInt throw
        // NumberFormatException out of the constructor.
        deviceBean.setLightFilter(Integer.parseInt(properties.getProperty("light_filter", "0")));
        deviceBean.setDampener(Integer.parseInt(properties.getProperty("dampener", "0")));
        deviceBean.setLidarEai(Integer.parseInt(properties.getProperty("lidar_EAI", "0")));
        deviceBean.setCplFilter(Integer.parseInt(properties.getProperty("CPL_filter", "0")));
        deviceBean.setTopIr(Integer.parseInt(properties.getProperty("TOPIR_mini2", "0")));
        deviceBean.setRgbdD430(Integer.parseInt(properties.getProperty("RGBD_D430", "1")));
        deviceBean.setEsp32(Integer.parseInt(properties.getProperty("esp32") == null ? "-1" : properties.getProperty("esp32", "0")));
        deviceBean.setHeightBody(Integer.parseInt(properties.getProperty("ZCB_G10CM", "0")));
        deviceBean.setLidarFov(Integer.parseInt(properties.getProperty("LIDAR_FOV", "0")));
        deviceBean.setChargeIr(Integer.parseInt(properties.getProperty("CHGIR", "0")));
        deviceBean.setRgbdFm1(Integer.parseInt(properties.getProperty("RGBD_FM1", "0")));
        deviceBean.setRgbdWf(Integer.parseInt(properties.getProperty("RGBD_WF", "0")));
        deviceBean.setDepthType(properties.getProperty("DEPTH", ""));
        deviceBean.setAutoDoor(Integer.parseInt(properties.getProperty("autodoor_4", "0")));
        deviceBean.setSsMono(Integer.parseInt(properties.getProperty("SS_MONO", "0")));
        deviceBean.setTopMono(Integer.parseInt(properties.getProperty("TOP_MONO", "0")));

        Log.d(TAG, "getSubDeviceInfo end:" + deviceBean.toString());
        return deviceBean;
    }

    public static Properties getDeviceProperties() {
        FileInputStream fis = null;
        File file = new File(DEVICE_CONFIG_DIR, DEVICE_PROPERTIES);
        // A missing file yields null, which both bean builders turn into null beans.
        if (!file.exists()) {
            Log.d(TAG, "getDeviceProperties file is not exists.");
            return null;
        }

        Properties properties = new Properties();
        try {
            fis = new FileInputStream(file);
            properties.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return properties;
        } finally {
            // Runs on every path, including the early return from the catch block.
            IOUtils.close(fis);
        }
        Log.d(TAG, "getDeviceProperties: start --->>>");
        printProperty(properties);
        Log.d(TAG, "getDeviceProperties: end <<<---");
        return properties;
    }

    private static void printProperty(Properties properties) {
        if (properties == null) {
            Log.d(TAG, "printProperty properties is null");
            return;
        }
        // Logs each key/value pair in the table's iteration order, which need not match the order
        // in the file.
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            Log.d(TAG, "printProperty:key=" + entry.getKey() + " value=" + entry.getValue());
        }
    }
}
