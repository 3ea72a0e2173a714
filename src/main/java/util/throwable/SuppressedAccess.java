/*
 * Finds Throwable's public addSuppressed(Throwable) method once, during class initialization, and
 * leaves the field null when no such one-parameter overload exists.
 */
package util.throwable;

import java.lang.reflect.Method;

/** Cached reflective access to the suppressed-exception methods of {@link Throwable}. */
public abstract class SuppressedAccess {
    /**
     * {@code Throwable.addSuppressed} method. Can be {@code null}.
     */
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Method found = null;
        for (Method method : methods) {
            if ("addSuppressed".equals(method.getName())) {
                Class[] parameterTypes = method.getParameterTypes();
                // A method with any parameter count other than one yields null, which never equals
                // Throwable.class.
                Object parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (Throwable.class.equals(parameterType)) {
                    found = method;
                    // The first matching overload wins, and the search stops there.
                    break;
                }
            }
        }
        addSuppressedMethod = found;
        for (int i = 0; i < methods.length && !"getSuppressed".equals(methods[i].getName()); i++) {}
    }
}
