/*
 * Plain holder for the old-format flags, one per key of the device properties file, which
 * DeviceSubType fills field by field through the setters. Only hasTopMono and hasTopIr interpret
 * values, and both treat exactly 1 as present. The other fields reach callers unchanged through
 * the getters.
 */
package com.qualefen.coreservice.client.subtype;

/**
 * M1系列（旧配置方式）
 */

public class OldSubTypeBean {
    /**
     * Holds -1 when DeviceSubType finds no "lora" key, otherwise the file's value; the same rule
     * applies to esp32.
     */
    private int lora;
    private int esp32;
    private int lightFilter;
    private int dampener;
    private int lidarEai;
    private int cplFilter;
    private int topIr;        // top ir(mini2)
    /**
     * These initializers apply only to a bean built without the setters; DeviceSubType overwrites
     * every field using its own per-key defaults.
     */
    private int rgbdD430 = 1;      // major depth installed
    private int heightBody = 0;      // m7 body height, 0:normal, 1:higher 10cm
    private int lidarFov = 0;      // lidar fov, 0:FOV218, 1:FOV270, 2:FOV285
    private int chargeIr = 0;      // charge pile fc, 0: old, 1: new
    private int rgbdFm1 = 0;       // fm1 installed on rgbd
    private int rgbdWf = 0;        // major depth, 0:not installed, 1:installed
    /**
     * Null until set; DeviceSubType stores the empty string when the DEPTH key is absent.
     */
    private String depthType;
    private int autoDoor = 0;
    private int ssMono = 0;
    private int topMono = 0;

    public int getLora() {
        return lora;
    }

    public void setLora(int lora) {
        this.lora = lora;
    }

    public int getEsp32() {
        return esp32;
    }

    public void setEsp32(int esp32) {
        this.esp32 = esp32;
    }

    public int getLightFilter() {
        return lightFilter;
    }

    public void setLightFilter(int lightFilter) {
        this.lightFilter = lightFilter;
    }

    public int getDampener() {
        return dampener;
    }

    public void setDampener(int dampener) {
        this.dampener = dampener;
    }

    public int getLidarEai() {
        return lidarEai;
    }

    public void setLidarEai(int lidarEai) {
        this.lidarEai = lidarEai;
    }

    public int getCplFilter() {
        return cplFilter;
    }

    public void setCplFilter(int cplFilter) {
        this.cplFilter = cplFilter;
    }

    public int getTopIr() {
        return topIr;
    }

    public void setTopIr(int topIr) {
        this.topIr = topIr;
    }

    public int getRgbdD430() {
        return rgbdD430;
    }

    public void setRgbdD430(int rgbdD430) {
        this.rgbdD430 = rgbdD430;
    }

    public int getHeightBody() {
        return heightBody;
    }

    public void setHeightBody(int heightBody) {
        this.heightBody = heightBody;
    }

    public int getLidarFov() {
        return lidarFov;
    }

    public void setLidarFov(int lidarFov) {
        this.lidarFov = lidarFov;
    }

    public int getChargeIr() {
        return chargeIr;
    }

    public void setChargeIr(int chargeIr) {
        this.chargeIr = chargeIr;
    }

    public int getRgbdFm1() {
        return rgbdFm1;
    }

    public void setRgbdFm1(int rgbdFm1) {
        this.rgbdFm1 = rgbdFm1;
    }

    public int getRgbdWf() {
        return rgbdWf;
    }

    public void setRgbdWf(int rgbdWf) {
        this.rgbdWf = rgbdWf;
    }

    public String getDepthType() {
        return depthType;
    }

    public void setDepthType(String depthType) {
        this.depthType = depthType;
    }

    public void setAutoDoor(int autoDoor) {
        this.autoDoor = autoDoor;
    }

    public int getAutoDoor() {
        return autoDoor;
    }

    public int getSsMono() {
        return ssMono;
    }

    public void setSsMono(int ssMono) {
        this.ssMono = ssMono;
    }

    public int getTopMono() {
        return topMono;
    }

    public void setTopMono(int topMono) {
        this.topMono = topMono;
    }

    public boolean hasTopMono() {
        // Only the exact value 1 counts, so 2, 0 or -1 all give false.
        return topMono == 1;
    }

    public boolean hasTopIr() {
        // Same rule as hasTopMono, applied to the value read from the TOPIR_mini2 key.
        return topIr == 1;
    }

    @Override
    public String toString() {
        // Lists every field; DeviceSubType logs this string after parsing so the parsed flags can
        // be checked against the file.
        return "SubDeviceBean{" +
                "lora=" + lora +
                ", esp32=" + esp32 +
                ", lightFilter=" + lightFilter +
                ", dampener=" + dampener +
                ", lidarEai=" + lidarEai +
                ", cplFilter=" + cplFilter +
                ", topIr=" + topIr +
                ", rgbdD430=" + rgbdD430 +
                ", heightBody=" + heightBody +
                ", lidarFov=" + lidarFov +
                ", chargeIr=" + chargeIr +
                ", rgbdFm1=" + rgbdFm1 +
                ", rgbdWf=" + rgbdWf +
                ", depthType=" + depthType +
                ", autoDoor=" + autoDoor +
                ", ssMono=" + ssMono +
                ", topMono=" + topMono +
                '}';
    }
}
