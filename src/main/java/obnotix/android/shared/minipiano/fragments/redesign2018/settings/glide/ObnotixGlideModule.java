package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.j;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

public final class ObnotixGlideModule extends com.bumptech.glide.b.a_2 {

    /**
     * Registers components to load data of a particular type as a particular resource type.
     */
    @Override
    public final void a(Context context, com.bumptech.glide.b_2 glide, j registry) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(glide, "");
        Intrinsics.checkNotNullParameter(registry, "");

        // Routes ViewMode models to Bitmap output through PianoModelLoaderFactory, so the previews
        // are rendered by this package.
        registry.a(PianoFragmentActivity.ViewMode.class, Bitmap.class, new PianoModelLoaderFactory());
    }

}
