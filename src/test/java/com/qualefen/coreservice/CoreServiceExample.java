/*
 * Walks through the library as a robot app would use it. The core service's two providers are
 * registered under their authorities. SettingDataHelper is given the application context, then
 * writes and reads back two robot settings. DeviceSubType and FileUtils then report hardware
 * flags. Nothing is asserted, so the run fails only on an exception. Registration comes first
 * because the helper's robot settings go through those provider authorities.
 */
package com.qualefen.coreservice;

import android.app.Application;

import com.qualefen.coreservice.client.subtype.DeviceSubType;
import com.qualefen.coreservice.stubs.CoreServiceProvider;
import com.qualefen.coreservice.utils.FileUtils;
import com.qualefen.coreservice.utils.SettingDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library used as an app on the robot uses it, with Robolectric as Android and the core
 * service's providers from stubs/. Run it with: mvn -q test -Dtest=CoreServiceExample
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceExample {

    @Test
    public void run() {
        // The host's part: the core service owns these two providers on the robot.
        Robolectric.setupContentProvider(CoreServiceProvider.class,
                "com.qualefen.coreservice.robotsettingprovider");
        Robolectric.setupContentProvider(CoreServiceProvider.class,
                "com.qualefen.coreservice.AuthProvider");
        Application app = RuntimeEnvironment.getApplication();

        SettingDataHelper settings = SettingDataHelper.getInstance();
        // The helper comes from getInstance, and its context is set before any put or get, as the
        // tests also do.
        settings.setContext(app);
        // The put lands in the provider's setting table, so the get below prints en_US back.
        settings.putRobotString(SettingDataHelper.ROBOT_LANGUAGE, "en_US");
        settings.putRobotInt(SettingDataHelper.ROBOT_SETTING_SPEECH_SPEED, 5);
        System.out.println("robot_language = " + settings.getRobotString(SettingDataHelper.ROBOT_LANGUAGE));
        System.out.println("robot_setting_speech_speed = "
                + settings.getRobotInt(SettingDataHelper.ROBOT_SETTING_SPEECH_SPEED));

        DeviceSubType device = DeviceSubType.getInstance();
        System.out.println("hasTopMono = " + device.hasTopMono());
        System.out.println("hasTopIr = " + device.hasTopIr());
        // No device.properties is written here, so these flags print false unless
        // /persist/orionoem/device.properties already exists on the host, as NoDeviceFileTest
        // checks.
        System.out.println("FileUtils.hasTopIR = " + FileUtils.hasTopIR());
        System.out.println("FileUtils.hasEsp32 = " + FileUtils.hasEsp32());
        System.out.println("FileUtils.hasChargeIR = " + FileUtils.hasChargeIR());
        System.out.println("FileUtils.hasRgbdFm1 = " + FileUtils.hasRgbdFm1());
        System.out.println("FileUtils.hasElevator = " + FileUtils.hasElevator());
        System.out.println("FileUtils.hasElectricDoor = " + FileUtils.hasElectricDoor());
        System.out.println("FileUtils.hasKKCamera = " + FileUtils.hasKKCamera());
    }
}
