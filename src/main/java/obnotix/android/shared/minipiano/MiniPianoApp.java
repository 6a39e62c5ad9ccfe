package obnotix.android.shared.minipiano;

import android.app.Application;

import com.github.stkent.amplify.tracking.Amplify;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.di.KoinStarter;
import obnotix.android.shared.minipiano.ratings.AmplifyFeedbackSettings;

/**
 * Base application: Koin runs from onCreate on, and Amplify's shared instance is set up there with
 * the feedback collectors from Koin. init and attachApplication may be called any number of times;
 * only the first start of Koin takes effect.
 */
public class MiniPianoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
        AmplifyFeedbackSettings feedback = KoinJavaComponent.get(AmplifyFeedbackSettings.class);
        Amplify.initSharedInstance(this)
                .setPositiveFeedbackCollectors(feedback.getPositiveFeedbackCollectors())
                .setCriticalFeedbackCollectors(feedback.getNegativeFeedbackCollectors());
    }

    public static void init(Application application) {
        KoinStarter.instance.getOrStartKoin(application);
    }

    public static void attachApplication(Application application) {
        init(application);
    }
}
