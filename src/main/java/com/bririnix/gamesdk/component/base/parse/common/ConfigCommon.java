/*
 * Hook through which InvokeGetInstance hands each newly created config class its own entry.
 */
package com.bririnix.gamesdk.component.base.parse.common;

/**
 * 由配置文件创建的类，创建后交给它自己的配置项
 */
public interface ConfigCommon {
    void setConfigBean(ConfigCommonBean configCommonBean);
}
