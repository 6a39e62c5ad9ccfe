/*
 * Builds the plus-button composable lambda once, during class initialisation, by wrapping
 * PlusButtonContent under key 1545188660, the same key PlusButtonContent passes to its trace
 * event. Lombok generates the static getter for it.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import lombok.Getter;

/**
 * Holds the singleton instances of composable lambdas for the
 * settings activity.
 */
public final class SettingsComposables {
    public static final SettingsComposables INSTANCE = new SettingsComposables();

    @Getter
    private static Function3<RowScope, Composer, Integer, Unit> plusButtonLambda =
            (Function3) (ComposableLambdaKt.composableLambdaInstance(
                    1545188660, false, PlusButtonContent.INSTANCE));
}
