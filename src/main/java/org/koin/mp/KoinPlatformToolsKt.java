/*
 * Static extension helpers for the platform tools type. One builds a default class name from the
 * class object's hash code. The other returns a random UUID string as an identifier.
 */
package org.koin.mp;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.uuid.Uuid;

public final class KoinPlatformToolsKt {
    public static final String getKClassDefaultName(KoinPlatformTools $this$getKClassDefaultName, KClass<?> kClass) {
        Intrinsics.checkNotNullParameter($this$getKClassDefaultName, "");
        Intrinsics.checkNotNullParameter(kClass, "");
        StringBuilder sb = new StringBuilder();
        // A class object with hash code 12345 yields "KClass@12345", so the name depends on that
        // object's hashCode rather than the class name.
        return sb.append("KClass@").append(kClass.hashCode()).toString();
    }

    public static final String generateId(KoinPlatformTools $this$generateId) {
        Intrinsics.checkNotNullParameter($this$generateId, "");
        Uuid.Companion companion = Uuid.Companion;
        // Each call produces a new random UUID in the standard hyphenated text form.
        return companion.random().toString();
    }
}
