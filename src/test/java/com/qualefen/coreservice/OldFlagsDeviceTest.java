/*
 * Writes a device.properties with Structure but no camera keys, and checks that DeviceSubType then
 * answers from TOP_MONO and TOPIR_mini2. Like DeviceFileTest, it needs its own JVM because the
 * file is read only once.
 */
package com.qualefen.coreservice;

import static org.junit.Assert.assertTrue;

import com.qualefen.coreservice.client.subtype.DeviceSubType;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldFlagsDeviceTest {

    @BeforeClass
    public static void writeFile() throws Exception {
        // Structure alone is not new camera info, so the old flags decide.
        DeviceFileTest.writeDeviceFile("Structure=Mini2", "TOP_MONO=1", "TOPIR_mini2=1");
    }

    @AfterClass
    public static void removeFile() throws Exception {
        Files.deleteIfExists(DeviceFileTest.DEVICE_FILE);
    }

    @Test
    public void fileWithOnlyStructureFallsBackToOldFlags() {
        assertTrue(DeviceSubType.getInstance().hasTopMono());
        assertTrue(DeviceSubType.getInstance().hasTopIr());
    }
}
