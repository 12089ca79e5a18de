/*
 * Builds a Properties object from key/value pairs and parses it with
 * NewSubTypeBean.fromProperties. The tests check which values become enum fields and which flags
 * follow from them.
 */
package com.qualefen.coreservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualefen.coreservice.client.subtype.NewSubTypeBean;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewSubTypeBeanTest {

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static NewSubTypeBean parse(String... keysAndValues) {
        Properties properties = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return NewSubTypeBean.fromProperties(properties);
    }

    @Test
    public void parsesAnnotatedEnumKeys() {
        // TopCamera HP_636d_636c makes hasTopMono true and hasTopIr false. The Structure value
        // separately sets hasStructureType.
        NewSubTypeBean bean = parse("TopCamera", "HP_636d_636c", "DownDepth", "SY_HST007",
                "Structure", "Mini2_SSMono");
        assertTrue(bean.isNewCameraInfo());
        assertTrue(bean.hasStructureType());
        assertTrue(bean.hasTopMono());
        assertFalse(bean.hasTopIr());
        assertEquals(NewSubTypeBean.DownDepthType.SY_HST007, bean.getDownDepth());
    }

    @Test
    public void structureAloneIsNotNewCameraInfo() {
        // Only camera keys count as new camera info. Structure alone sets hasStructureType but
        // leaves isNewCameraInfo false.
        NewSubTypeBean bean = parse("Structure", "WaiterPro");
        assertFalse(bean.isNewCameraInfo());
        assertTrue(bean.hasStructureType());
    }

    @Test
    public void unknownOrLowerCaseValueIsLeftNull() {
        // A value must match an enum constant exactly. The lower-case camera name and the unknown
        // depth both stay null, so no camera info is recorded.
        NewSubTypeBean bean = parse("TopCamera", "hp_636d_636c", "MajorDepth", "NO_SUCH_DEPTH");
        assertNull(bean.getTopCamera());
        assertNull(bean.getMajorDepth());
        assertFalse(bean.isNewCameraInfo());
    }
}
