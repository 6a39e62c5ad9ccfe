package ads.serialization;

import ads.serialization.codegen.SerializationAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapters {
    /**
     * Prefers the adapter for the runtime class of {@code value}, unless it is a field-based
     * adapter and the declared class has a more specific one.
     */
    public static TypeAdapter resolveForClass(Gson gson, Class declaredClass, Object value) {
        Class runtimeClass;
        // Any non-null value makes its runtime class the lookup key; only a null value keeps the
        // declared class.
        if (value != null && (declaredClass == Object.class || declaredClass instanceof Class)) {
            runtimeClass = value.getClass();
        } else {
            runtimeClass = declaredClass;
        }
        TypeAdapter adapter = gson.getAdapter(TypeToken.get((Type) runtimeClass));
        // When the classes differ, a runtime adapter that is neither generated nor reflective
        // wins. Failing that, the declared class's adapter wins if it is neither. Otherwise the
        // runtime adapter is kept.
        if (declaredClass != runtimeClass) {
            if (!(adapter instanceof SerializationAdapter) && !(adapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                return adapter;
            }
            TypeAdapter declaredAdapter = gson.getAdapter(TypeToken.get(declaredClass));
            if (!(declaredAdapter instanceof SerializationAdapter) && !(declaredAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                return declaredAdapter;
            }
        }
        return adapter;
    }

    public static TypeAdapter resolveForType(Gson gson, TypeToken typeToken, Object value) {
        Type declaredType = typeToken.getType();
        Type runtimeType;
        // Object, type variables and plain classes give way to the value's runtime class. Any
        // other declared type, and any null value, keeps the declared type.
        if (value != null && (declaredType == Object.class || declaredType instanceof TypeVariable || declaredType instanceof Class)) {
            runtimeType = value.getClass();
        } else {
            runtimeType = declaredType;
        }
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(runtimeType));
        if (declaredType != runtimeType) {
            if (!(adapter instanceof SerializationAdapter) && !(adapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                return adapter;
            }
            // Reuses the caller's token as given instead of building a new one from declaredType.
            TypeAdapter declaredAdapter = gson.getAdapter(typeToken);
            if (!(declaredAdapter instanceof SerializationAdapter) && !(declaredAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                return declaredAdapter;
            }
        }
        return adapter;
    }
}
