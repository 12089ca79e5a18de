/*
 * Wraps a robot settings content provider, the Android Settings Global, Secure and System tables,
 * and an app auth-info provider behind one lazily created singleton. setContext must be called
 * before any method that reaches a ContentResolver, because the Context sits in a static field
 * shared by all callers. Robot reads query the provider row whose id equals the key and fall back
 * to Settings.Global under the same key; typed robot getters parse that string and return -1 for
 * empty. Robot writes go through putRobotString as update calls, and auth info goes through
 * setAuthInfo, which picks insert, update or nothing from compareData's result.
 */
package com.qualefen.coreservice.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

public class SettingDataHelper {
    private static final String TAG = SettingDataHelper.class.getSimpleName();
    /**
     * Created on first getInstance call; the constructor is private, so this is the only instance.
     */
    private static SettingDataHelper mInstance;
    /**
     * Static, so a context set through any reference applies everywhere; holding an Application
     * context avoids tying it to a shorter-lived component.
     */
    private static Context mContext;

    /**
     * Robot provider table: each row has an id column holding the key and a value column holding
     * its text.
     */
    private static final String URI = "content://com.qualefen.coreservice.robotsettingprovider/setting";
    private static final String KEY_ID = "id";
    private static final String KEY_VALUE = "value";
    /**
     * Auth provider rows hold a package name, signature, app id and an isAuth flag, keyed here by
     * package name.
     */
    private static final String AUTH_URI = "content://com.qualefen.coreservice.AuthProvider/AuthInfo";
    private static final String PKG_NAME = "pkgName";
    private static final String PKG_SIGN = "pkgSign";
    private static final String APP_ID = "appId";
    private static final String IS_AUTH = "isAuth";

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized SettingDataHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SettingDataHelper();
        }
        return mInstance;
    }

    public void setContext(Context context) {
        mContext = context;
        Log.i(TAG, "set context");
    }

    private SettingDataHelper() {
        Log.i(TAG, "create");
    }

    /**
     * Missing or empty values give -1, so a stored "-1" cannot be told apart from an unset key;
     * non-numeric text throws NumberFormatException.
     */
    public int getRobotInt(String key) {
        String value = getRobotString(key);
        if (TextUtils.isEmpty(value)) {
            return -1;
        } else {
            return Integer.valueOf(value);
        }
    }

    /**
     * Same convention as getRobotInt: -1.0 for empty, NumberFormatException for text that does not
     * parse.
     */
    public float getRobotFloat(String key) {
        String value = getRobotString(key);
        if (TextUtils.isEmpty(value)) {
            return -1.0F;
        } else {
            return Float.valueOf(value);
        }
    }

    /**
     * Same convention as getRobotInt: -1 for empty, NumberFormatException for text that does not
     * parse.
     */
    public long getRobotLong(String key) {
        String value = getRobotString(key);
        if (TextUtils.isEmpty(value)) {
            return -1;
        } else {
            return Long.valueOf(value);
        }
    }

    /**
     * Result is never null: the provider value wins, otherwise the Settings.Global value,
     * otherwise "". For example, with no provider row for "robot_name" and Global holding "R1", it
     * returns "R1".
     */
    public String getRobotString(String key) {
        String result = "";
        if (mContext != null) {
            Cursor cursor = mContext.getContentResolver().query(
                    Uri.parse(URI), new String[]{KEY_VALUE}, KEY_ID + "=?",
                    new String[]{key}, null);
            if (cursor != null) {
                // Only the first matching row is read; the break stops after one value.
                while (cursor.moveToNext()) {
                    result = cursor.getString(
                            cursor.getColumnIndex(KEY_VALUE));
                    break;
                }
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        // Reached when the provider had no row, returned a null cursor or stored an empty string,
        // so an empty provider value never hides a Global one.
        String res = Settings.Global.getString(mContext.getContentResolver(), key);
        return TextUtils.isEmpty(res) ? "" : res;
    }

    /**
     * The Settings API returns def when the key is missing or its text is not an integer.
     */
    public int getGlobalInt(String key, int def) {
        return Settings.Global.getInt(mContext.getContentResolver(), key, def);
    }

    public String getGlobalString(String key) {
        return Settings.Global.getString(mContext.getContentResolver(), key);
    }

    public int getSecureInt(String key, int def) {
        return Settings.Secure.getInt(mContext.getContentResolver(), key, def);
    }

    public String getSecureString(String key) {
        return Settings.Secure.getString(mContext.getContentResolver(), key);
    }

    public int getSystemInt(String key, int def) {
        return Settings.System.getInt(mContext.getContentResolver(), key, def);
    }

    public float getSystemFloat(String key, float def) {
        return Settings.System.getFloat(mContext.getContentResolver(), key, def);
    }

    /**
     * Stored as decimal text; getRobotInt parses it back.
     */
    public void putRobotInt(String key, int v) {
        putRobotString(key, String.valueOf(v));
    }

    /**
     * String.valueOf gives text such as "1.5", which getRobotFloat parses back.
     */
    public void putRobotFloat(String key, float v) {
        putRobotString(key, String.valueOf(v));
    }

    public void putRobotLong(String key, long v) {
        putRobotString(key, String.valueOf(v));
    }

    /**
     * Uses update only, so a key with no existing row is not created, and the affected-row count
     * is ignored. An IllegalArgumentException from the resolver is logged and swallowed instead of
     * reaching the caller.
     */
    public void putRobotString(String key, String v) {
        ContentValues values = new ContentValues();
        values.put(KEY_VALUE, v);
        try {
            mContext.getContentResolver()
                    .update(Uri.parse(URI), values, KEY_ID + "=?",
                            new String[]{key});
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "unSupport uri");
        }
    }

    /**
     * Writing Global or Secure settings needs WRITE_SECURE_SETTINGS; without it the Settings API
     * throws SecurityException, which is not caught here.
     */
    public void putGlobalInt(String key, int v) {
        Settings.Global.putInt(mContext.getContentResolver(), key, v);
    }

    public void putSecureInt(String key, int v) {
        Settings.Secure.putInt(mContext.getContentResolver(), key, v);
    }

    public void putSecureString(String key, String v) {
        Settings.Secure.putString(mContext.getContentResolver(), key, v);
    }

    public void putSystemInt(String key, int v) {
        Settings.System.putInt(mContext.getContentResolver(), key, v);
    }

    public void putSystemFloat(String key, float v) {
        Settings.System.putFloat(mContext.getContentResolver(), key, v);
    }

    /**
     * Appends the key as a path segment, so "robot_name" gives the setting URI followed by
     * /robot_name.
     */
    public Uri getRobotUriFor(String key) {
        return Uri.withAppendedPath(Uri.parse(URI), key);
    }

    public Uri getGlobalUriFor(String key) {
        return Settings.Global.getUriFor(key);
    }

    /**
     * Registered with notifyForDescendants false, so the observer fires only when the provider
     * notifies exactly the per-key URI from getRobotUriFor.
     */
    public void registerRobotContentObserver(String key, ContentObserver observer) {
        mContext.getContentResolver()
                .registerContentObserver(getRobotUriFor(key), false, observer);
    }

    public void registerSystemContentObserver(String key, ContentObserver observer) {
        mContext.getContentResolver()
                .registerContentObserver(Settings.System.getUriFor(key), false, observer);
    }

    public void registerGlobalContentObserver(String key, ContentObserver observer) {
        mContext.getContentResolver()
                .registerContentObserver(Settings.Global.getUriFor(key), false, observer);
    }

    /**
     * Needs API 23; the annotation only informs lint and does not guard calls at runtime.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean systemCanWrite() {
        return Settings.System.canWrite(mContext);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean systemCanDrawOverlays() {
        return Settings.canDrawOverlays(mContext);
    }

    /**
     * Key names passed to the get and put methods; which table holds a key depends on the method
     * the caller uses.
     */
    public static final String BOOT_APP_PACKAGE_NAME = "boot_app_package_name";
    public static final String VERSION_UPGRADE_ON_MOBILE = "version_upgrade_on_mobile";
    public static final String BUILD_NEW_MAP_ON_MOBILE = "build_new_map_on_mobile";
    public static final String BOSS_AVATAR_ON_MOBILE = "boss_avatar_on_mobile";
    public static final String ROBOT_AUTO_BACK_RECEPTION = "robot_auto_back_reception";
    public static final String ROBOT_SHOW_AD = "robot_show_ad";
    public static final String ROBOT_CHAT_REPLY = "robot_chat_reply";
    public static final String ROBOT_SHOW_AD_AND_ROTATE = "robot_show_ad_and_rotate";
    public static final String ROBOT_FOCUS_FOLLOW = "robot_focus_follow";
    public static final String ROBOT_DROPDOWN_BAR_PASSWORD = "robot_dropdown_bar_password";
    public static final String ROBOT_MASK_DETECTION = "robot_mask_detection";
    public static final String ROBOT_REGULAR_CHARGE_TIME_LIST = "robot_regular_charge_time_list";
    public static final String ROBOT_PREVENT_COLLISION = "robot_prevent_collision";
    public static final String ROBOT_OBSTACLES_AVOID = "robot_obstacles_avoid";
    public static final String CHARGING_PILE_CONFIGURED = "charging_pile_configured";
    public static final String SLEEP_LIST = "sleep_list";
    public static final String SWITCH_ALLOW_CHAT_WHEN_INTERPRET = "switch_allow_chat_when_interpret";
    public static final String SWITCH_START_APP_PASSWORD = "switch_start_app_password";
    public static final String ROBOT_SMALL_ACTION = "robot_samll_action";
    public static final String ROBOT_LANGUAGE = "robot_language";
    public static final String ROBOT_TIME_ZONE_CODE = "robot_time_zone_code";
    public static final String ROBOT_SETTING_SYSTEM_ENV = "robot_setting_system_environment";
    public static final String ROBOT_SETTING_SYSTEM_ADB_ALWAYS_OPEN = "robot_setting_system_adb_always_open";
    public static final String SETTINGS_GLOBAL_SWITCH_FOLLOW_STYLE = "settings_global_switch_follow_style";

    public static final String ROBOT_SETTING_SITU_SERVICE_STATUS = "robot_setting_situ_service_status";
    public static final String ROBOT_SETTING_SITU_SERVICE_TIME = "robot_setting_situ_service_time";
    public static final String ROBOT_SETTING_SITU_SERVICE_RUNNING_TIME = "robot_setting_situ_service_running_time";
    public static final String ROBOT_SETTING_ALLOW_AUTO_SITU_SERVICE = "robot_setting_allow_auto_situ_service";

    public static final String ROBOT_SETTING_OTA_UPDATE = "robot_setting_ota_update";
    public static final String ROBOT_SETTING_SHIPPING_MODE = "robot_setting_shipping_mode";
    public static final String ROBOT_SETTING_AUTO_CHARGE = "robot_setting_auto_charge";

    public static final String ROBOT_SETTING_GUIDE_LINEAR_SPEED = "robot_setting_guide_linear_speed";
    public static final String ROBOT_SETTING_GUIDE_ANGULAR_SPEED = "robot_setting_guide_angular_speed";
    public static final String ROBOT_SETTING_LEAD_LINEAR_SPEED = "robot_setting_lead_linear_speed";
    public static final String ROBOT_SETTING_LEAD_ANGULAR_SPEED = "robot_setting_lead_angular_speed";
    public static final String ROBOT_SETTING_NAV_LINEAR_SPEED = "robot_setting_nav_linear_speed";
    public static final String ROBOT_SETTING_NAV_ANGULAR_SPEED = "robot_setting_nav_angular_speed";
    public static final String ROBOT_SETTING_CRUISE_LINEAR_SPEED = "robot_setting_cruise_linear_speed";
    public static final String ROBOT_SETTING_CRUISE_ANGULAR_SPEED = "robot_setting_cruise_angular_speed";
    public static final String ROBOT_SETTING_GREET_LINEAR_SPEED = "robot_setting_greet_linear_speed";
    public static final String ROBOT_SETTING_GREET_ANGULAR_SPEED = "robot_setting_greet_angular_speed";

    public static final String ROBOT_SETTING_SPEECH_SPEED = "robot_setting_speech_speed";
    public static final String ROBOT_SETTING_WAITING_TIME = "robot_setting_waiting_time";
    public static final String ROBOT_SETTING_VAD_END = "robot_setting_vad_end";
    public static final String ROBOT_SETTING_SPOKE_MAN = "robot_setting_spoke_man";

    public static final String ROBOT_SETTING_DISABLE_VOICE_CONTROL_VOLUME = "robot_setting_disable_voice_control_volume";

    public static final String ROBOT_USABLE_WHEN_CHARGING = "robot_usable_when_charging";

    public static final String ROBOT_SETTINGS_CHARGING_ENVIRONMENT = "robot_settings_charging_environment";

    public static final String ROBOT_SETTINGS_OBSTACLES_AVOID_DISTANCE = "robot_settings_obstacles_avoid_distance";

    public static final String ROBOT_SETTING_HIDE_MANUFACTURE_INFORMATION = "robot_setting_hide_manufacture_information";

    public static final String ROBOT_SETTING_SPEAKER_ROLE = "robot_setting_speaker_role";

    public static final String ROBOT_SETTING_PRODUCT_TYPE = "robot_product_type";

    public static final String ROBOT_SETTING_ENABLE_ASR_SWITCH = "robot_enable_asr_switch";

    public static final String ROBOT_SETTING_PORTAL_OPK = "robot_portal_opk";

    public static final String ROBOT_SETTINGS_CLOUD_SERVER_ZONE = "robot_settings_cloud_server_zone";

    public static final String ROBOT_SETTING_STANDBY_OPK_MODE_SWITCH = "robot_setting_standby_opk_mode";

    public static final String ROBOT_SETTING_RADAR_ENABLE_IN_STADNBY_SWITCH = "robot_setting_radar_enable_in_standby";
    public static final String NAVI_ADVANCED_SETTING_MONO_CAMERA_SWITCH = "Mono_Camera_Switch";

    public static final String ROBOT_SETTING_SCREEN_DENSITY = "robot_setting_screen_density";
    public static final String GLOBAL_ADMIN_FULL_NAME = "admin_full_name";
    public static final String GLOBAL_ADMIN_MOBILE = "admin_mobile";
    public static final String GLOBAL_CORP_NAME = "corp_name";
    public static final String GLOBAL_CORP_UUID = "corp_uuid";
    public static final String GLOBAL_DEVICE_PROVISIONED = "device_provisioned";
    public static final String GLOBAL_HOME_LAUNCHER_COMPONENT = "robot_setting_home_launcher_component";
    public static final String GLOBAL_REGULAR_CHARGE_TIME_SPAN_MAX_COUNT = "robot_regular_charge_time_span_max_count";

    public static final String GLOBAL_ROBOT_NAME = "robot_name";
    public static final String GLOBAL_ROBOT_SAMPLE = "robot_sample";
    public static final String GLOBAL_ROBOT_UUID = "robot_uuid";

    public static final String GLOBAL_SHUT_DOWN_PASSWORD = "robot_shut_down_password";

    public static final String GLOBAL_MEAL_DELIVERY_THREE_FLOORS = "robot_meal_delivery_three_floors";
    public static final String ROBOT_SETTING_QUICK_SETTING_BAR_SUPPORT_METHOD = "robot_settings_quick_setting_bar_support_method";

    public static final String SYSTEM_SCREEN_BRIGHTNESS = "screen_brightness";
    public static final String SYSTEM_SCREEN_BRIGHTNESS_MODE = "screen_brightness_mode";
    /**
     * Aliases of the platform brightness-mode constants, exposed so callers need only this class.
     */
    public static final int SYSTEM_SCREEN_BRIGHTNESS_MODE_MANUAL = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    public static final int SYSTEM_SCREEN_BRIGHTNESS_MODE_AUTOMATIC = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    public static final String SYSTEM_VOLUME_MUSIC_SPEAKER = "volume_music_speaker";

    /**
     * Intent action for check app has been system window overly permission
     */
    public static final String ACTION_MANAGE_OVERLAY_PERMISSION = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
    /**
     * Intent action for request permission write settings
     */
    public static final String ACTION_MANAGE_WRITE_SETTINGS = "android.settings.action.MANAGE_WRITE_SETTINGS";

    /**
     * getCloudServerZone returns the raw stored string, not this enum, so compare it against
     * getValue(); an unset zone reads as "".
     */
    public enum CloudServerZone {
        DEFAULT("default"),
        US("us"),
        ;
        String value;

        CloudServerZone(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Both print lines run extra provider queries, so one call makes three lookups. The result is
     * true only for an exact, case-sensitive match of the stored product type with the fixed
     * string.
     */
    public boolean isOverSeaProduct() {
        System.out.println("SettingDataHelper ROBOT_SETTING_PRODUCT_TYPE " + getRobotString(ROBOT_SETTING_PRODUCT_TYPE));
        System.out.println("SettingDataHelper ROBOT_SETTING_ENABLE_ASR_SWITCH " + getRobotInt(ROBOT_SETTING_ENABLE_ASR_SWITCH));
        return TextUtils.equals(getRobotString(ROBOT_SETTING_PRODUCT_TYPE), "saiph_oversea");
    }

    /**
     * Queries the provider twice, once for the printout and once for the result.
     */
    public String getRobotPortalOpkID() {
        System.out.println("SettingDataHelper ROBOT_SETTING_PORTAL_OPK " + getRobotString(ROBOT_SETTING_PORTAL_OPK));
        return getRobotString(ROBOT_SETTING_PORTAL_OPK);
    }

    public String getCloudServerZone() {
        return getRobotString(ROBOT_SETTINGS_CLOUD_SERVER_ZONE);
    }

    /**
     * Reads the key twice, once for the log and once for the result; returns -1 when unset.
     */
    public int getStandByOpkMode() {
        Log.d(TAG, "SettingDataHelper ROBOT_SETTING_STANDBY_OPK_MODE_SWITCH " + getRobotInt(ROBOT_SETTING_STANDBY_OPK_MODE_SWITCH));
        return getRobotInt(ROBOT_SETTING_STANDBY_OPK_MODE_SWITCH);
    }

    public int getRadarEnableInStandBy() {
        Log.d(TAG, "SettingDataHelper ROBOT_SETTING_RADAR_ENABLE_IN_STADNBY_SWITCH " + getRobotInt(ROBOT_SETTING_RADAR_ENABLE_IN_STADNBY_SWITCH));
        return getRobotInt(ROBOT_SETTING_RADAR_ENABLE_IN_STADNBY_SWITCH);
    }

    /**
     * Only the exact value 1 enables it; unset (-1) and any other number give false.
     */
    public boolean isStandByInOpkMode() {
        return getStandByOpkMode() == 1;
    }

    /**
     * Goes through putRobotString, so it only takes effect if the provider already has a row for
     * this key.
     */
    public void setCurrentApp(String name){
        putRobotString("robot_settings_current_app",name);
    }

    /**
     * Only the exact value 1 counts; unset (-1) gives false.
     */
    public boolean isRadarEnableInStandby() {
        return getRadarEnableInStandBy() == 1;
    }

    /**
     * Each new row starts with isAuth 0.
     */
    private void insert(String pkgName, String pkgSign, String appId) {
        ContentValues values = new ContentValues();
        values.put(PKG_NAME, pkgName);
        values.put(PKG_SIGN, pkgSign);
        values.put(APP_ID, appId);
        values.put(IS_AUTH, 0);
        mContext.getContentResolver().insert(Uri.parse(AUTH_URI), values);
    }

    /**
     * Rewrites signature and app id on every row with this package name and resets isAuth to 0;
     * the package name itself is left as it is.
     */
    private void update(String pkgName, String pkgSign, String appId) {
        ContentValues values = new ContentValues();
        values.put(PKG_SIGN, pkgSign);
        values.put(APP_ID, appId);
        values.put(IS_AUTH, 0);
        int updateRows = mContext.getContentResolver().update(
                Uri.parse(AUTH_URI), values, PKG_NAME + "=?",
                new String[]{pkgName});
        Log.i(TAG, "update: updateRows=" + updateRows);
    }

    /**
     * A compareData result of 1 leads to an update, 0 to an insert, 2 (unchanged) to nothing, and
     * -1 (failed query) only logs.
     */
    public void setAuthInfo(String pkgName, String pkgSign, String appId) {
        int result = compareData(pkgName, pkgSign, appId);
        if (mContext == null) {
            Log.e(TAG, "mContext err");
            return;
        }
        Log.e(TAG, "setAuthInfo result:" + result);
        // Because update and insert both write isAuth 0, result 2 leaves an existing row's isAuth
        // as it was when the same info is set again.
        if (result == 1) {
            update(pkgName, pkgSign, appId);
        } else if (result == 0) {
            insert(pkgName, pkgSign, appId);
        } else if (result < 0) {
            Log.e(TAG, "auth info db err");
        }
    }

    /**
     * Returns -1 on query failure, 0 when no row is stored, 1 if any stored row differs in sign or
     * app id, otherwise 2.
     */
    private int compareData(String pkgName, String pkgSign, String appId) {
        // String.valueOf turns a null pkgName into the text "null", so the query still runs and
        // matches only a row stored with that literal name.
        Cursor cursor = mContext.getContentResolver().query(
                Uri.parse(AUTH_URI), new String[]{PKG_SIGN, APP_ID}, PKG_NAME + "=?",
                new String[]{String.valueOf(pkgName)}, null);
        if (cursor == null) {
            return -1;
        }
        // Example: two stored rows, one matching and one with a different appId, start at 2 and
        // end at 1 after the loop.
        int result = cursor.getCount() > 0 ? 2 : 0;
        // Rows that match both sign and app id are skipped. Any differing row sets the result to
        // 1. pkgSign and appId must be non-null, or equals throws.
        while (cursor.moveToNext()) {
            String pkgSignTemp = cursor.getString(
                    cursor.getColumnIndex(PKG_SIGN));
            String appIdTemp = cursor.getString(
                    cursor.getColumnIndex(APP_ID));

            if (pkgSign.equals(pkgSignTemp) && appId.equals(appIdTemp)) {
                continue;
            }
            result = 1;
        }
        cursor.close();
        return result;
    }

    /**
     * Robot provider keys for the sound angle center and range.
     */
    public static final String ROBOT_SETTING_SOUND_ANGEL_CENTER = "robot_setting_sound_angel_center";

    public static final String ROBOT_SETTING_SOUND_ANGEL_RANGE = "robot_setting_sound_angel_range";
}
