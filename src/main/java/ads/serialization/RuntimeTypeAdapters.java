package ads.serialization;

import com.google.c.b.a.l;
import com.google.c.y;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapters {
    /**
     * Prefers the adapter for the runtime class of {@code value}, unless it is a field-based
     * adapter and the declared class has a more specific one.
     */
    public static y resolveForClass(com.google.c.f gson, Class declaredClass, Object value) {
        Class runtimeClass;
        // Any non-null value makes its runtime class the lookup key; only a null value keeps the
        // declared class.
        if (value != null && (declaredClass == Object.class || declaredClass instanceof Class)) {
            runtimeClass = value.getClass();
        } else {
            runtimeClass = declaredClass;
        }
        y adapter = gson.a(com.google.c.c.a_2.a((Type) runtimeClass));
        // When the classes differ, a runtime adapter that is neither BaseTypeAdapter nor l.a_2
        // wins. Failing that, the declared class's adapter wins if it is neither. Otherwise the
        // runtime adapter is kept.
        if (declaredClass != runtimeClass) {
            if (!(adapter instanceof BaseTypeAdapter) && !(adapter instanceof l.a_2)) {
                return adapter;
            }
            y declaredAdapter = gson.a(com.google.c.c.a_2.a(declaredClass));
            if (!(declaredAdapter instanceof BaseTypeAdapter) && !(declaredAdapter instanceof l.a_2)) {
                return declaredAdapter;
            }
        }
        return adapter;
    }

    public static y resolveForType(com.google.c.f gson, com.google.c.c.a_2 typeToken, Object value) {
        Type declaredType = typeToken.b();
        Type runtimeType;
        // Object, type variables and plain classes give way to the value's runtime class. Any
        // other declared type, and any null value, keeps the declared type.
        if (value != null && (declaredType == Object.class || declaredType instanceof TypeVariable || declaredType instanceof Class)) {
            runtimeType = value.getClass();
        } else {
            runtimeType = declaredType;
        }
        y adapter = gson.a(com.google.c.c.a_2.a(runtimeType));
        if (declaredType != runtimeType) {
            if (!(adapter instanceof BaseTypeAdapter) && !(adapter instanceof l.a_2)) {
                return adapter;
            }
            // Reuses the caller's token as given instead of building a new one from declaredType.
            y declaredAdapter = gson.a(typeToken);
            if (!(declaredAdapter instanceof BaseTypeAdapter) && !(declaredAdapter instanceof l.a_2)) {
                return declaredAdapter;
            }
        }
        return adapter;
    }
}
