// Stand-in: the pen SDK's plugin proxy handler; calls on the first class loader's interface go to
// an instance of the named class from the second class loader, matched by method name and
// parameter types.
package com.samsung.android.sdk.pen.plugin.framework;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DoubleClassLoaderProxyBuilder$DoubleClassLoaderInvocationHandler implements InvocationHandler {
    private final Object target;

    public DoubleClassLoaderProxyBuilder$DoubleClassLoaderInvocationHandler(Class<?> firstClassInterface, String secondClassName, ClassLoader secondClassLoader)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        try {
            target = secondClassLoader.loadClass(secondClassName).getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException | InvocationTargetException e) {
            throw new InstantiationException(e.toString());
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Method m = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
