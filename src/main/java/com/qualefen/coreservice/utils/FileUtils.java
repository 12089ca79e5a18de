/*
 * Reads device hardware capabilities from a Properties set loaded once from ProductInfo, and
 * offers small file helpers: reading a test flag from a JSON file on external storage, checking
 * whether files or folders exist, and building the snapshot cache path. Each capability check
 * compares one or two property values with fixed strings, so a missing key falls back to its
 * default and never counts as present. isEnableVisionRecordForTest is the only caller of
 * loadConfig here, and it turns every read or parse failure into false.
 */
package com.qualefen.coreservice.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.qualefen.coreservice.client.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

    private static final String TAG = "FileUtils:Core";
    /**
     * Loaded once when the class initialises and shared by every capability check; it may be null,
     * so each has* method tests for null first and returns false.
     */
    private static final Properties sProperties = ProductInfo.getDeviceProperties();

    /**
     * Returns true only if enableRecord.json at the external storage root is a regular file
     * holding a JSON object whose "enable" is true. For example {"enable":true} gives true, while
     * {} gives false through the optBoolean default. An unreadable file makes loadConfig return
     * "", which fails JSON parsing and also ends in false.
     */
    public static boolean isEnableVisionRecordForTest() {
        String jsonFile = Environment.getExternalStorageDirectory()
                + File.separator + "enableRecord.json";

        File file = new File(jsonFile);
        if (file.isFile() && file.exists()) {
            String str = loadConfig(file);
            Log.d(TAG, "isEnableVisionRecordForTest string=" + str);
            boolean enable = false;
            try {
                JSONObject jsonObject = new JSONObject(str);
                enable = jsonObject.optBoolean("enable", false);
                Log.d(TAG, "isEnableVisionRecordForTest enable=" + enable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return enable;
        }
        return false;
    }

    /**
     * Sizes the buffer from available() and reads once, so a short read logs and returns ""
     * instead of returning partial text; any exception also yields "". Bytes are decoded with the
     * platform default charset, and the stream is closed in finally on every path.
     */
    private static String loadConfig(File file) {
        int count;
        InputStream is = null;
        byte[] buf;

        try {
            is = new FileInputStream(file);
            count = is.available();
            buf = new byte[count];
            if (count != is.read(buf)) {
                Log.e(TAG, "config read err");
                return "";
            }
            return new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(is);
        }

        return "";
    }

    /**
     * 判断文件是否存在
     *
     * @param strPath 文件路径
     * @param strFile 文件名
     * @return
     */
    public static boolean isFileExists(String strPath, String strFile) {
        // Directories give false; only a regular file at strPath/strFile counts.
        File file = new File(strPath, strFile);
        if (file.isFile() && file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFileExists(String strFilePath) {
        File file = new File(strFilePath);
        if (file.isFile() && file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断文件夹是否存在，不存在则新建文件夹
     *
     * @param strFolder 文件夹路径
     * @return
     */
    public static boolean isFolderExists(String strFolder) {
        // Creates the folder and any missing parents; returns true if anything already exists at
        // the path, false only when mkdirs fails.
        File file = new File(strFolder);

        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            } else
                return false;
        }
        return true;
    }

    public static String getVisionSnapshotCachePath(String eventUUID) {
        // The result ends with a separator, so callers can append a file name directly.
        String cachePath = Environment.getExternalStorageDirectory()
                + File.separator + "/ninjia/log/vision/snapshot/"
                + eventUUID + File.separator;

        return cachePath;
    }

    public static boolean hasTopIR() {
        // The default "0" means an absent key gives false; only the exact value "1" gives true.
        return sProperties != null && "1".equals(sProperties.getProperty("TOPIR_mini2", "0"));
    }

    public static boolean hasEsp32() {
        return sProperties != null && "1".equals(sProperties.getProperty("esp32", "0"));
    }

    public static boolean hasChargeIR() {
        // True when CHGIR is "1" or when BackCamera has any non-empty value.
        return sProperties != null &&
                ("1".equals(sProperties.getProperty("CHGIR", "0")) ||
                        !TextUtils.isEmpty(sProperties.getProperty("BackCamera")));
    }

    public static boolean hasRgbdFm1() {
        return sProperties != null &&
                "1".equals(sProperties.getProperty("RGBD_FM1", "0"));
    }

    public static boolean hasElevator() {
        // Any value other than "0" counts, so "2" gives true; an absent key defaults to "0" and
        // gives false.
        return sProperties != null && !"0".equals(sProperties.getProperty("elevator_type", "0"));
    }

    public static boolean hasElectricDoor() {
        if (sProperties == null) {
            return false;
        }
        // Properties keys are case-sensitive, so both spellings are read and either one equal to
        // "1" is enough.
        String autodoor_4 = sProperties.getProperty("autodoor_4", "0");
        String AUTODOOR_4 = sProperties.getProperty("AUTODOOR_4", "0");
        Log.d(TAG, "hasElectricDoor autodoor_4:" + autodoor_4 + ",large case AUTODOOR_4:" + AUTODOOR_4);
        return "1".equals(autodoor_4) ||
                "1".equals(AUTODOOR_4);
    }

    public static boolean hasKKCamera() {
        if (sProperties == null) {
            return false;
        }
        String smartCam = sProperties.getProperty("SMARTCAM", "");
        Log.d(TAG, "hasKKCamera smartCam:" + smartCam);
        // Compared ignoring case; an absent key defaults to "", which never matches.
        return "T1CAM_T2T3LASER".equalsIgnoreCase(smartCam);
    }
}
