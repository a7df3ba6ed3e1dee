package gd;

import java.lang.reflect.Method;

/**
 * Reflection helper: calls a static method of a class that may not be packaged.
 */
public final class ReflectionHelper {
    /** The result of className.methodName(arg), or null when there is no such class or method. */
    public static Object invokeStatic(String className, String methodName, Object arg) {
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(arg)) {
                    return method.invoke(null, arg);
                }
            }
        } catch (ReflectiveOperationException e) {
            AdLog.warn("nf_ad_lib", className, " not packaged");
        }
        return null;
    }
}
