/*
 * Calls a method by name through reflection, either on a given object or on this instance, so a
 * base class can call hooks that a subclass may or may not define. Each of the four overloads
 * first asks for a public method and then falls back to one declared on the runtime class itself.
 * Any failure is printed and logged, and the caller gets null. A null result therefore cannot tell
 * a missing method, a thrown exception or a void method apart.
 */
package com.bririnix.gamesdk.component.base.parse.common;

import com.bririnix.gamesdk.component.base.utils.LogUtil;

import java.lang.reflect.Method;

@SuppressWarnings("rawtypes")
public class ReflectApi {


    /**
     * Only a method with no parameters matches, and a primitive return value comes back boxed, as
     * Method.invoke does.
     */
    protected Object invoke(Object object, String method) {

        Class proxyClass = object.getClass();
        Object result = null;
        try {
            // getMethod finds public methods, inherited ones included. If none is found, the
            // methods declared by the runtime class itself are tried, which also reaches non-public
            // ones.
            Method tag = proxyClass.getMethod(method);

            // Without this, a public method whose declaring class is not public could fail with
            // IllegalAccessException when called from this package.
            tag.setAccessible(true);
            result = tag.invoke(object);
        } catch (NoSuchMethodException e) {
            try {
                // Searches only the runtime class, not its superclasses, so a non-public method
                // that a parent class declares is not found here.
                Method tag = proxyClass.getDeclaredMethod(method);

                tag.setAccessible(true);
                result = tag.invoke(object);
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtil.debug_d(object.getClass().getSimpleName() + ",没有实现该方法： " + method);
            }
        } catch (Exception e) {
            // Reached when the method was found but could not be called or threw; the method's own
            // exception arrives wrapped in an InvocationTargetException.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * parameterTypes must match the declared signature exactly. The arguments in args are
     * passed in the same order.
     */
    protected Object invoke(Object object, String method, Class[] parameterTypes, Object[] args) {

        Class proxyClass = object.getClass();
        Object result = null;

        try {

            // An int parameter must be listed as int.class, not Integer.class, or the lookup fails
            // and falls through to the declared-method search.
            Method tag = proxyClass.getMethod(method, parameterTypes);
            tag.setAccessible(true);
            result = tag.invoke(object, args);
        } catch (NoSuchMethodException e) {
            try {
                Method tag = proxyClass.getDeclaredMethod(method, parameterTypes);

                tag.setAccessible(true);
                result = tag.invoke(object, args);
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtil.debug_d(object.getClass().getSimpleName() + ",没有实现该方法： " + method);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Same lookup as the object overload, but aimed at this, so it starts from the subclass's
     * runtime class.
     */
    protected Object invoke(String method) {

        Class proxyClass = this.getClass();
        Object result = null;

        try {
            Method tag = proxyClass.getMethod(method);
            tag.setAccessible(true);
            result = tag.invoke(this);
        } catch (NoSuchMethodException e) {
            try {
                Method tag = proxyClass.getDeclaredMethod(method);

                tag.setAccessible(true);
                result = tag.invoke(this);
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtil.debug_d(this.getClass().getSimpleName() + ",没有实现该方法： " + method);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 调用子类方法
     */
    protected Object invoke(String method, Class<?>[] parameterTypes, Object[] args) {

        // Method.invoke dispatches virtually, so an override in the subclass runs even when a base
        // declaration is the one found.
        Class proxyClass = this.getClass();
        Object result = null;
        try {
            Method tag = proxyClass.getMethod(method, parameterTypes);
            tag.setAccessible(true);
            result = tag.invoke(this, args);

        } catch (NoSuchMethodException e) {
            try {
                Method tag = proxyClass.getDeclaredMethod(method, parameterTypes);

                tag.setAccessible(true);
                result = tag.invoke(this, args);
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtil.debug_d(this.getClass().getSimpleName() + ",没有实现该方法： " + method);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
