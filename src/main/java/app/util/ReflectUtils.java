package app.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * The value of the named field of obj (private ones too), looked up in obj's class and, when
     * searchSuper, in its superclasses. Null when obj is null or no such field exists.
     */
    public static Object getValue(Object obj, String field, boolean searchSuper) throws IllegalAccessException {
        if (obj == null) {
            return null;
        }
        // Without searchSuper only obj's own class is searched, so fields declared in superclasses
        // are not found.
        for (Class<?> c = obj.getClass(); c != null; c = searchSuper ? c.getSuperclass() : null) {
            try {
                Field f = c.getDeclaredField(field);
                // Required to read private fields; it can still fail, and IllegalAccessException
                // is passed on to the caller.
                f.setAccessible(true);
                // For a static field obj is ignored and the static value is returned.
                return f.get(obj);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
