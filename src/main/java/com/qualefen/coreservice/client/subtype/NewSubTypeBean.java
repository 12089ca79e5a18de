/*
 * Holds the new-format device description. fromProperties fills each annotated enum field from the
 * properties key named in its NewDeviceProperty annotation, and the value must be an exact
 * constant name. DeviceSubType uses isNewCameraInfo to decide whether this bean or the old-format
 * flags answer the top-camera queries. hasTopMono and hasTopIr then derive from topCamera alone.
 */
package com.qualefen.coreservice.client.subtype;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * M6系列(新配置方式)
 */

public class NewSubTypeBean {
    private static final String TAG = NewSubTypeBean.class.getSimpleName();

    /**
     * Constant names double as the accepted property values, so renaming a constant changes which
     * file values parse.
     */
    public enum TopCameraType {
        HP_636d_636c, // HP彩色
        CX_6369_0c45, // CX红外
        HP_6369_0c45, // HP红外
    }

    public enum FrontCameraType {
        HP_6341_0c45, // HP鱼眼
        KMJ_2076_0edc, // 开目鱼眼
    }

    public enum BackCameraType {
        HP_6340_0c45, // HP前摄
    }

    public enum MajorDepthType {
        YXSK_WF, // 七彩（迎宾）
        ASJ_XB40, // 安视佳xb40(公共交互)
        ASJ_XB100, // 安视佳xb100(迎宾)
        INTEL_RS430, // 英特尔RS430（公共交互）
    }

    public enum DownDepthType {
        ASJ_XB100, // 安视佳xb100(迎宾)
        SY_HST007 // 思岳Hst007（公共交互）
    }

    public enum StructureType {
        Waiter,
        Waiter_SA,
        Waiter_SA_H,
        Waiter_SA_H_LW,
        Waiter_SA_LW,
        WaiterPro,
        Meissa2,
        WaiterPro_EGate, //带EGate的迎宾版Pro
        WaiterPro_TopMono, // 带TopMono的迎宾版Pro
        WaiterPro_Carry, // 带拉杆的迎宾版Pro
        Mini2,
        Mini2_SSMono  // 带side mono的Mini2
    }

    /**
     * Field names need not match the keys; only the annotation value is looked up.
     */
    @NewDeviceProperty("TopCamera")
    private TopCameraType topCamera;

    @NewDeviceProperty("FrontCamera")
    private FrontCameraType frontCamera;

    @NewDeviceProperty("BackCamera")
    private BackCameraType backCamera;

    @NewDeviceProperty("MajorDepth")
    private MajorDepthType majorDepth;

    @NewDeviceProperty("DownDepth")
    private DownDepthType downDepth;

    @NewDeviceProperty("Structure")
    private StructureType structure;

    public TopCameraType getTopCamera() {
        return topCamera;
    }

    public void setTopCamera(TopCameraType topCamera) {
        this.topCamera = topCamera;
    }

    public FrontCameraType getFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(FrontCameraType frontCamera) {
        this.frontCamera = frontCamera;
    }

    public BackCameraType getBackCamera() {
        return backCamera;
    }

    public void setBackCamera(BackCameraType backCamera) {
        this.backCamera = backCamera;
    }

    public MajorDepthType getMajorDepth() {
        return majorDepth;
    }

    public void setMajorDepth(MajorDepthType majorDepth) {
        this.majorDepth = majorDepth;
    }

    public DownDepthType getDownDepth() {
        return downDepth;
    }

    public void setDownDepth(DownDepthType downDepth) {
        this.downDepth = downDepth;
    }

    public StructureType getStructure() {
        return structure;
    }

    public void setStructure(StructureType structure) {
        this.structure = structure;
    }

    /**
     * Structure is left out, so a file with only a Structure entry still counts as old format.
     */
    public boolean isNewCameraInfo() {
        return topCamera != null || frontCamera != null || backCamera != null || majorDepth != null || downDepth != null;
    }

    public boolean hasStructureType() {
        return structure != null;
    }

    @SuppressWarnings("unchecked")
    public static NewSubTypeBean fromProperties(Properties properties) {
        NewSubTypeBean cameraInfo = new NewSubTypeBean();
        // getDeclaredFields returns every field, including the static TAG, which the annotation
        // check skips; the order is unspecified, but each field is set independently, so order
        // does not matter.
        for (Field f : NewSubTypeBean.class.getDeclaredFields()) {
            if (!f.isAnnotationPresent(NewDeviceProperty.class) || !f.getType().isEnum()) {
                continue;
            }
            NewDeviceProperty deviceProperty = f.getAnnotation(NewDeviceProperty.class);
            String propertyKey = deviceProperty.value();
            // An absent key leaves the field null.
            String value = properties.getProperty(propertyKey);
            Log.d(TAG, "fieldName:" + propertyKey + ", value:" + value);
            if (value != null) {
                try {
                    // valueOf needs an exact, case-sensitive match: "TopCamera=CX_6369_0c45" sets
                    // topCamera to CX_6369_0c45, while "cx_6369_0c45" throws
                    // IllegalArgumentException, which is logged below and leaves the field null.
                    Enum enumValue = Enum.valueOf((Class<? extends Enum>) f.getType(), value);
                    f.set(cameraInfo, enumValue);
                } catch (IllegalAccessException | IllegalArgumentException | NullPointerException e) {
                    Log.e(TAG, "fieldName:" + propertyKey + ", value:" + value + "  is not an enum type.");
                }
            }
        }
        return cameraInfo;
    }

    public boolean hasTopMono() {
        // Only the HP_636d_636c top camera counts; a null topCamera gives false.
        return topCamera == TopCameraType.HP_636d_636c;
    }

    public boolean hasTopIr() {
        // Either infrared top camera counts: HP_6369_0c45 gives true, while HP_636d_636c or null
        // gives false.
        return topCamera == TopCameraType.CX_6369_0c45 || topCamera == TopCameraType.HP_6369_0c45;
    }

    @Override
    public String toString() {
        return "DeviceInfo:{" +
                "topCamera=" + topCamera +
                ", frontCamera=" + frontCamera +
                ", backCamera=" + backCamera +
                ", majorDepth=" + majorDepth +
                ", downDepth=" + downDepth +
                ", structure=" + structure +
                "}";
    }
}
