package obnotix.android.minipiano;

import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.tools.analytics.ConfigSource;
import obnotix.android.shared.tools.analytics.MapConfigSource;
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter;
import obnotix.android.shared.tools.analytics.reporting.BugsnagReporter;

/** The application class from the manifest starts Koin and the analytics chain. */
@RunWith(RobolectricTestRunner.class)
public class MiniPianoLiteApplicationTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void applicationStartsKoinAndAnalytics() {
        assertTrue(ApplicationProvider.getApplicationContext() instanceof MiniPianoLiteApplication);
        assertTrue(AnalyticsLog.delegate instanceof BugsnagReporter);
        KoinJavaComponent.get(AnalyticsReporter.class);
        // No Firebase project is configured here, so remote config falls back to local defaults.
        assertTrue(KoinJavaComponent.get(ConfigSource.class) instanceof MapConfigSource);
    }
}
