/*
 * Produces one preview Bitmap for a ViewMode at a fixed size; it is the DataFetcher that
 * PianoModelLoader builds. The Context comes from Koin through a lazy, so it is looked up on the
 * first loadData rather than at construction. Each loadData creates a fresh PianoBitmapRenderer
 * and renders on the calling thread. It then reports the bitmap, or the caught exception, to
 * Glide's callback.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import kotlin.jvm.functions.Function0;

/**
 * Renders a fake version of the app in Bitmap.
 */
public final class PianoBitmapFetcher implements DataFetcher<Bitmap>, KoinComponent {
    private final PianoFragmentActivity.ViewMode mode;
    private final Size size;
    private final Lazy contextLazy;

    /**
     * @param mode The view mode to render.
     * @param size The size of the rendered bitmap.
     */
    public PianoBitmapFetcher(
        final PianoFragmentActivity.ViewMode mode,
        final Size size
    ) {
        Intrinsics.checkNotNullParameter(mode, "");
        Intrinsics.checkNotNullParameter(size, "");
        this.mode = mode;
        this.size = size;
        final KoinComponent component = this;
        // The initializer runs on first getValue, inside loadData. Because this class is a plain
        // KoinComponent, the Context comes from the root scope.
        this.contextLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), (Function0) new KoinContextProvider(component));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public final void loadData(final Priority priority, final DataFetcher.DataCallback<? super Bitmap> callback) {
        Intrinsics.checkNotNullParameter(priority, "");
        Intrinsics.checkNotNullParameter(callback, "");
        try {
            final PianoBitmapRenderer renderer = new PianoBitmapRenderer();
            final Bitmap bitmap = renderer.renderBitmap((Context) this.contextLazy.getValue(), this.mode, this.size);
            // FakeScroll renders to null. This check then throws, and the catch below hands that
            // exception to onLoadFailed.
            Intrinsics.checkNotNull(bitmap);
            callback.onDataReady(bitmap);
        }
        // Handle exceptions thrown while loading the data.
        catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    /**
     * Rendering completes inside loadData and holds no streams or handles afterwards, so cleanup
     * and cancel have nothing to release or stop.
     */
    @Override
    public final void cleanup() { }

    @Override
    public final void cancel() { }

    @Override
    public final Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.RESOURCE_DISK_CACHE;
    }
}
