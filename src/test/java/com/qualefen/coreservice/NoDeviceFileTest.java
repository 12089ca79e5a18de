/*
 * Confirms that every hardware query from DeviceSubType and FileUtils answers false when there is
 * no device.properties. It relies on DeviceFileTest and OldFlagsDeviceTest having deleted the
 * file, and on running in its own JVM, because the file is read only once per JVM.
 */
package com.qualefen.coreservice;

import static org.junit.Assert.assertFalse;

import com.qualefen.coreservice.client.subtype.DeviceSubType;
import com.qualefen.coreservice.utils.FileUtils;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoDeviceFileTest {

    @Test
    public void noDeviceFileGivesFalseEverywhere() {
        assertFalse(Files.exists(DeviceFileTest.DEVICE_FILE));
        assertFalse(DeviceSubType.getInstance().hasTopMono());
        assertFalse(DeviceSubType.getInstance().hasTopIr());
        assertFalse(FileUtils.hasTopIR());
        assertFalse(FileUtils.hasEsp32());
        assertFalse(FileUtils.hasChargeIR());
        assertFalse(FileUtils.hasRgbdFm1());
        assertFalse(FileUtils.hasElevator());
        assertFalse(FileUtils.hasElectricDoor());
        assertFalse(FileUtils.hasKKCamera());
    }
}
