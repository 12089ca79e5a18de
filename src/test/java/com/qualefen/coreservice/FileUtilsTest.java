/*
 * Checks FileUtils against real files: the vision-record switch file under Robolectric's external
 * storage directory, file and folder existence in a JUnit temporary folder, and the form of the
 * snapshot cache path.
 */
package com.qualefen.coreservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.qualefen.coreservice.utils.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Writes enableRecord.json, the file the vision-record switch reads, in the external storage
     * root. mkdirs makes sure that root exists before the write.
     */
    private static void writeRecordSwitch(String json) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "enableRecord.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void visionRecordSwitchOnlyForEnableTrue() throws Exception {
        // Before any write, the switch reads false.
        assertFalse(FileUtils.isEnableVisionRecordForTest());
        writeRecordSwitch("{\"enable\":true}");
        assertTrue(FileUtils.isEnableVisionRecordForTest());
        writeRecordSwitch("{\"enable\":false}");
        assertFalse(FileUtils.isEnableVisionRecordForTest());
        // Malformed JSON also reads as off instead of throwing.
        writeRecordSwitch("{enable");
        assertFalse(FileUtils.isEnableVisionRecordForTest());
    }

    @Test
    public void fileAndFolderHelpers() throws Exception {
        File dir = temp.getRoot();
        temp.newFile("a.txt");
        assertTrue(FileUtils.isFileExists(dir.getPath(), "a.txt"));
        assertTrue(FileUtils.isFileExists(new File(dir, "a.txt").getPath()));
        assertFalse(FileUtils.isFileExists(dir.getPath(), "b.txt"));
        // A folder is not a file.
        assertFalse(FileUtils.isFileExists(dir.getPath()));

        // x/y does not exist yet. isFolderExists creates it, parent included, and returns true,
        // which the directory check below confirms.
        File folder = new File(dir, "x/y");
        assertTrue(FileUtils.isFolderExists(folder.getPath()));
        assertTrue(folder.isDirectory());

        // The expected path keeps the double slash after the storage root and ends with a slash
        // after the tag.
        assertEquals(Environment.getExternalStorageDirectory()
                        + "//ninjia/log/vision/snapshot/abc/",
                FileUtils.getVisionSnapshotCachePath("abc"));
    }
}
