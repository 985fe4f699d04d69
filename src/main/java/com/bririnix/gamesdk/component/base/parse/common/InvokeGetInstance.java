/*
 * Reflection-based factory for config-driven classes: it loads the class by name, gets one
 * instance and injects the entry through ConfigCommon. getMethod finds only public methods, so a
 * class whose getInstance is not public falls back to the constructor.
 */
package com.bririnix.gamesdk.component.base.parse.common;

import com.bririnix.gamesdk.component.base.utils.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Creates the class named by a config entry's class_name and hands it the entry.
 */
public class InvokeGetInstance<T> {

    private static final String TAG = "InvokeGetInstance";

    /**
     * Uses the class's static getInstance() where it has one, else its no-argument constructor,
     * then calls setConfigBean with the bean. Returns null, logged, when any step fails.
     */
    @SuppressWarnings("unchecked")
    public T invokeGetInstance(ConfigCommonBean bean) {
        try {
            Class<?> clazz = Class.forName(bean.getClassName());
            Object instance;
            Method getInstance = null;
            try {
                // getMethod also finds a public inherited getInstance, which then supplies the
                // instance.
                getInstance = clazz.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                // no singleton accessor: use the constructor
            }
            // A non-static getInstance is skipped, because invoke(null) has no receiver to call it
            // on.
            if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
                instance = getInstance.invoke(null);
            } else {
                // Class.newInstance needs an accessible no-argument constructor; without one, the
                // exception ends in the catch below with null.
                instance = clazz.newInstance();
            }
            ((ConfigCommon) instance).setConfigBean(bean);
            // The cast to T is unchecked, so a class of the wrong type only fails at the caller's
            // use. A class that does not implement ConfigCommon already failed at the cast above
            // and returned null.
            return (T) instance;
        } catch (Exception e) {
            LogUtil.e(TAG, "create '" + bean.getClassName() + "' fail: " + e);
            return null;
        }
    }
}
