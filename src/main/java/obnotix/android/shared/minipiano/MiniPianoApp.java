package obnotix.android.shared.minipiano;

import android.app.Application;

import obnotix.android.shared.minipiano.di.KoinStarter;

/**
 * Base application: Koin runs from onCreate on. init and attachApplication may be called any number
 * of times; only the first start of Koin takes effect.
 */
public class MiniPianoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    public static void init(Application application) {
        KoinStarter.instance.getOrStartKoin(application);
    }

    public static void attachApplication(Application application) {
        init(application);
    }
}
