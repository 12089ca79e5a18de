/*
 * Exercises SettingDataHelper against the core-service providers from stubs and against
 * Robolectric's Android settings. It covers robot-setting round trips and defaults, named robot
 * settings, the Global, Secure and System tables, content observers, permission checks and the
 * auth record. Each test registers both providers afresh and gives the helper the application
 * context. The helper comes from getInstance, so one object serves every test. Tests idle the main
 * looper before checking observers, so that any posted callbacks have run. Auth rows are read
 * straight from the provider through the resolver, to see exactly what setAuthInfo stored.
 */
package com.qualefen.coreservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.qualefen.coreservice.stubs.CoreServiceProvider;
import com.qualefen.coreservice.utils.SettingDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingDataHelperTest {
    /**
     * The auth table URI, used to read rows and to grant them directly.
     */
    private static final Uri AUTH_URI = Uri.parse("content://com.qualefen.coreservice.AuthProvider/AuthInfo");

    private final SettingDataHelper helper = SettingDataHelper.getInstance();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CoreServiceProvider.class,
                "com.qualefen.coreservice.robotsettingprovider");
        Robolectric.setupContentProvider(CoreServiceProvider.class,
                "com.qualefen.coreservice.AuthProvider");
        Application app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        helper.setContext(app);
    }

    /**
     * Collects every URI it is told about. A null Handler means onChange runs on whichever thread
     * delivers the change.
     */
    private static class Recorder extends ContentObserver {
        final List<Uri> changes = new ArrayList<>();

        Recorder() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            changes.add(uri);
        }
    }

    /**
     * Each stored row of the package as "pkgSign/appId/isAuth".
     */
    private List<String> authRows(String pkgName) {
        List<String> rows = new ArrayList<>();
        // Filters by pkgName, so rows of other packages are left out. A duplicate row for the same
        // package would appear as a second list entry and fail the equality assertions.
        Cursor cursor = resolver.query(AUTH_URI, new String[]{"pkgSign", "appId", "isAuth"},
                "pkgName=?", new String[]{pkgName}, null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "/" + cursor.getString(1) + "/" + cursor.getInt(2));
        }
        // Closing the cursor releases the query on the provider's in-memory database.
        cursor.close();
        return rows;
    }

    @Test
    public void robotSettingsRoundTrip() {
        helper.putRobotString("robot_name_tag", "lobby");
        helper.putRobotInt("robot_count", 7);
        helper.putRobotFloat("robot_speed", 0.5f);
        helper.putRobotLong("robot_time", 1234567890123L);
        // setCurrentApp stores its value under robot_settings_current_app, as the last read shows.
        helper.setCurrentApp("com.example.app");
        assertEquals("lobby", helper.getRobotString("robot_name_tag"));
        assertEquals(7, helper.getRobotInt("robot_count"));
        assertEquals(0.5f, helper.getRobotFloat("robot_speed"), 0f);
        assertEquals(1234567890123L, helper.getRobotLong("robot_time"));
        assertEquals("com.example.app", helper.getRobotString("robot_settings_current_app"));
        // A second put of the same key replaces the value.
        helper.putRobotInt("robot_count", 8);
        assertEquals(8, helper.getRobotInt("robot_count"));
    }

    @Test
    public void unsetRobotKeyReadsDefaultsAndFallsBackToGlobal() {
        // A robot key with no row reads -1 for numbers and an empty string for text.
        assertEquals(-1, helper.getRobotInt("unset"));
        assertEquals(-1.0f, helper.getRobotFloat("unset"), 0f);
        assertEquals(-1L, helper.getRobotLong("unset"));
        assertEquals("", helper.getRobotString("unset"));
        // When a key is missing from the robot table but present in Settings.Global,
        // getRobotString returns the Global value.
        Settings.Global.putString(resolver, "only_global", "from_global");
        assertEquals("from_global", helper.getRobotString("only_global"));
    }

    @Test
    public void namedRobotSettings() {
        // With no product type set, isOverSeaProduct is false. Plain saiph stays false, and only
        // saiph_oversea turns it true.
        assertFalse(helper.isOverSeaProduct());
        helper.putRobotString(SettingDataHelper.ROBOT_SETTING_PRODUCT_TYPE, "saiph");
        assertFalse(helper.isOverSeaProduct());
        helper.putRobotString(SettingDataHelper.ROBOT_SETTING_PRODUCT_TYPE, "saiph_oversea");
        assertTrue(helper.isOverSeaProduct());

        helper.putRobotString(SettingDataHelper.ROBOT_SETTING_PORTAL_OPK, "opk.1");
        assertEquals("opk.1", helper.getRobotPortalOpkID());
        helper.putRobotString(SettingDataHelper.ROBOT_SETTINGS_CLOUD_SERVER_ZONE,
                SettingDataHelper.CloudServerZone.US.getValue());
        // CloudServerZone.US is stored as the string us.
        assertEquals("us", helper.getCloudServerZone());

        assertFalse(helper.isStandByInOpkMode());
        // Only the value 1 counts as standby OPK mode. The value 2 is stored and read back, but
        // the check still reports false.
        helper.putRobotInt(SettingDataHelper.ROBOT_SETTING_STANDBY_OPK_MODE_SWITCH, 2);
        assertEquals(2, helper.getStandByOpkMode());
        assertFalse(helper.isStandByInOpkMode());
        helper.putRobotInt(SettingDataHelper.ROBOT_SETTING_STANDBY_OPK_MODE_SWITCH, 1);
        assertTrue(helper.isStandByInOpkMode());

        // The radar switch likewise reads false when unset and true once it is set to 1.
        assertFalse(helper.isRadarEnableInStandby());
        helper.putRobotInt(SettingDataHelper.ROBOT_SETTING_RADAR_ENABLE_IN_STADNBY_SWITCH, 1);
        assertEquals(1, helper.getRadarEnableInStandBy());
        assertTrue(helper.isRadarEnableInStandby());
    }

    @Test
    public void androidSettingsTables() {
        // Global and secure writes go to Robolectric's settings tables. Reading an int back as a
        // string gives its decimal form, so 3 reads as "3".
        helper.putGlobalInt("g_int", 3);
        helper.putSecureInt("s_int", 4);
        helper.putSecureString("s_str", "sec");
        helper.putSystemInt(SettingDataHelper.SYSTEM_SCREEN_BRIGHTNESS, 120);
        helper.putSystemFloat("sys_float", 1.5f);
        assertEquals(3, helper.getGlobalInt("g_int", -1));
        assertEquals("3", helper.getGlobalString("g_int"));
        assertEquals(4, helper.getSecureInt("s_int", -1));
        assertEquals("sec", helper.getSecureString("s_str"));
        assertEquals(120, helper.getSystemInt(SettingDataHelper.SYSTEM_SCREEN_BRIGHTNESS, -1));
        assertEquals(1.5f, helper.getSystemFloat("sys_float", -1f), 0f);
        // A missing global key returns the caller's default, 9 here.
        assertEquals(9, helper.getGlobalInt("g_missing", 9));
    }

    @Test
    public void observersHearExactlyTheirKey() {
        Recorder robot = new Recorder();
        Recorder global = new Recorder();
        Recorder system = new Recorder();
        // Each observer is registered for one key only, so a write to any other key must not reach
        // it.
        helper.registerRobotContentObserver("watched", robot);
        helper.registerGlobalContentObserver("g_watched", global);
        helper.registerSystemContentObserver("s_watched", system);

        helper.putRobotString("other", "x");
        // Idling runs any notifications queued on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(robot.changes.isEmpty());

        helper.putRobotString("watched", "y");
        helper.putGlobalInt("g_watched", 1);
        helper.putSystemInt("s_watched", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A robot key's URI is the provider's setting URI with the key added as its last segment,
        // the same URI the provider's update notifies.
        assertEquals(Uri.parse("content://com.qualefen.coreservice.robotsettingprovider/setting/watched"),
                helper.getRobotUriFor("watched"));
        assertEquals(helper.getRobotUriFor("watched"), robot.changes.get(0));
        // Exactly one change arrived, so the earlier write to other reached no observer of
        // watched.
        assertEquals(1, robot.changes.size());
        assertEquals(helper.getGlobalUriFor("g_watched"), global.changes.get(0));
        // System keys use Android's own Settings.System URI for the key.
        assertEquals(Settings.System.getUriFor("s_watched"), system.changes.get(0));
    }

    @Test
    public void permissionChecks() {
        Application app = RuntimeEnvironment.getApplication();
        // Writing settings is allowed by default. Setting the WRITE_SETTINGS app op to
        // MODE_ERRORED for this uid and package makes systemCanWrite false.
        assertTrue(helper.systemCanWrite());
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(helper.systemCanWrite());
        // systemCanDrawOverlays follows the overlay permission that ShadowSettings fakes.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(helper.systemCanDrawOverlays());
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(helper.systemCanDrawOverlays());
    }

    @Test
    public void authInfoRecord() {
        // A package seen for the first time gets one row with isAuth 0.
        helper.setAuthInfo("com.example.app", "sign1", "app1");
        assertEquals(Arrays.asList("sign1/app1/0"), authRows("com.example.app"));

        // The core service grants the app; the same record again leaves it alone.
        ContentValues granted = new ContentValues();
        granted.put("isAuth", 1);
        resolver.update(AUTH_URI, granted, "pkgName=?", new String[]{"com.example.app"});
        helper.setAuthInfo("com.example.app", "sign1", "app1");
        assertEquals(Arrays.asList("sign1/app1/1"), authRows("com.example.app"));

        // A changed sign rewrites the row and clears the grant.
        helper.setAuthInfo("com.example.app", "sign2", "app1");
        assertEquals(Arrays.asList("sign2/app1/0"), authRows("com.example.app"));
    }
}
