/*
 * Hands callers the robot's hardware configuration by delegating to
 * DeviceSubType.getDeviceProperties, so they need not use the subtype class directly.
 */
package com.qualefen.coreservice.client;

import com.qualefen.coreservice.client.subtype.DeviceSubType;

import java.util.Properties;

/**
 * The robot's product information.
 */
public class ProductInfo {

    /**
     * The hardware configuration in /persist/orionoem/device.properties, or null when that file
     * is missing.
     */
    public static Properties getDeviceProperties() {
        return DeviceSubType.getDeviceProperties();
    }
}
