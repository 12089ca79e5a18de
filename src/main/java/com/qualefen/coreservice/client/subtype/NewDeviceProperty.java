/*
 * Marks a field with the properties-file key whose value NewSubTypeBean.fromProperties parses into
 * it; runtime retention lets reflection see the annotation.
 */
package com.qualefen.coreservice.client.subtype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 枚举类型，标注过的Annotation，会读取属性值
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NewDeviceProperty {
    public String value();
}
