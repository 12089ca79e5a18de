/*
 * Writes a device.properties at the fixed robot path before the class runs and deletes it
 * afterwards. The tests then check that DeviceSubType and FileUtils take their hardware answers
 * from that file. It holds both the camera keys and the older flags, so the assertions show which
 * source each method consults. NoDeviceFileTest needs this class to remove the file.
 */
package com.qualefen.coreservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualefen.coreservice.client.subtype.DeviceSubType;
import com.qualefen.coreservice.utils.FileUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DeviceSubType and FileUtils on a device.properties with the new camera keys and the old flags.
 * The file is read once per JVM, and Surefire gives each test class its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFileTest {
    static final Path DEVICE_FILE = Paths.get("/persist/orionoem/device.properties");

    /**
     * Creates /persist/orionoem when it is missing, so the test needs write access there. Each
     * argument becomes one line of the file.
     */
    static void writeDeviceFile(String... lines) throws Exception {
        Files.createDirectories(DEVICE_FILE.getParent());
        Files.write(DEVICE_FILE, Arrays.asList(lines));
    }

    @BeforeClass
    public static void writeFile() throws Exception {
        writeDeviceFile("TopCamera=CX_6369_0c45", "TOP_MONO=1", "TOPIR_mini2=0", "esp32=1",
                "CHGIR=0", "BackCamera=HP_6340_0c45", "RGBD_FM1=1", "elevator_type=2",
                "AUTODOOR_4=1", "SMARTCAM=t1cam_t2t3laser");
    }

    @AfterClass
    public static void removeFile() throws Exception {
        Files.deleteIfExists(DEVICE_FILE);
    }

    @Test
    public void newCameraKeysWinOverOldFlags() {
        // TopCamera is present, so DeviceSubType ignores TOP_MONO=1 and TOPIR_mini2=0 and answers
        // from the camera keys.
        assertTrue(DeviceSubType.getInstance().hasTopIr());
        assertFalse(DeviceSubType.getInstance().hasTopMono());
    }

    @Test
    public void hardwareFlagsComeFromTheDeviceFile() {
        // FileUtils.hasTopIR follows the old TOPIR_mini2=0 flag, not the camera keys that
        // DeviceSubType uses.
        assertFalse(FileUtils.hasTopIR());
        assertTrue(FileUtils.hasEsp32());
        assertTrue(FileUtils.hasChargeIR());
        assertTrue(FileUtils.hasRgbdFm1());
        assertTrue(FileUtils.hasElevator());
        assertTrue(FileUtils.hasElectricDoor());
        assertTrue(FileUtils.hasKKCamera());
    }
}
