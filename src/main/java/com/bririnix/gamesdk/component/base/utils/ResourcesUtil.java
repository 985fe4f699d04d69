/*
 * Turns Android resource names into resource ids at runtime. Each find*IdWithName passes a
 * resource type name to findResIdByName, which looks the name up in the given context's own
 * package and logs when nothing is found. The overloads that take no context use the application
 * context from BaseCache, so BaseCache must already hold the application when they are called.
 */
package com.bririnix.gamesdk.component.base.utils;

import android.content.Context;
import android.content.res.Resources;

import com.bririnix.gamesdk.component.business.cache.BaseCache;

public class ResourcesUtil {

    //根据资源id的名字获取color下面的id
    public static int findColorIdWithName(Context context, String resourcesName) {
        return findResIdByName(context, "color", resourcesName);
    }

    //根据资源id的名字获取Drawable下面的id
    public static int findDrawableIdWithName(Context context, String resourcesName) {
        return findResIdByName(context, "drawable", resourcesName);
    }

    //根据资源id的名字获取Drawable下面的id
    public static int findDrawableIdWithName(String resourcesName) {
        // Needs BaseCache to have an application stored; the lookup then runs against the
        // application's package.
        Context context = BaseCache.getInstance().getApplication().getApplicationContext();
        return findDrawableIdWithName(context, resourcesName);
    }

    //根据资源id的名字获取layout下面的id
    public static int findLayoutIdWithName(Context context, String resourcesName) {
        return findResIdByName(context, "layout", resourcesName);
    }

    //通过资源ID名称找到对应的resId
    private static int findResIdByName(Context context, String type, String resourcesName) {
        Resources resource = context.getResources();
        // 如果是位于其他包下，需要制定其报名：getResources().getIdentifier(name, class, apkname);
        int id = resource.getIdentifier(resourcesName, type, context.getPackageName());
        // 0 is never a valid resource id. It is still returned, so callers must check it
        // themselves, and they get only this log line as a warning.
        if (id == 0) {
            LogUtil.e("资源文件读取不到！resourcesName:" + resourcesName);
        }
        return id;
    }

    //根据资源id的名字获取string下面的id
    public static int findStringIdWithName(Context context, String resourcesName) {
        return findResIdByName(context, "string", resourcesName);
    }

    //使用BaseCache缓存的ApplicationContext来实现
    public static String findStringWithName(String resourcesName) {
        Context context = BaseCache.getInstance().getApplication().getApplicationContext();
        Resources resource = context.getResources();
        int id = findStringIdWithName(context, resourcesName);
        // When the name is missing, id 0 reaches getString, which throws
        // Resources.NotFoundException after findResIdByName has logged the miss.
        return resource.getString(id);
    }

    //根据资源id的名字获取style下面的id
    public static int findStyleIdWithName(Context context, String resourcesName) {
        return findResIdByName(context, "style", resourcesName);
    }

    //根据资源id的名字获取id下面的id
    public static int findViewIdWithName(Context context, String resourcesName) {
        return findResIdByName(context, "id", resourcesName);
    }
}
