/*
 * Base activity that, on devices whose brand string contains "amazon", keeps one static session
 * controller shared by every activity built on it. Each create makes a new controller through the
 * factory and replaces the stored one. Starts and stops adjust a shared count, and the session is
 * suspended when the count drops to zero and restarted when it rises back to one. Every piece of
 * static state is read and written under the single lock object.
 */
package obnotix.android.shared.minipiano;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DolbyActivity extends AppCompatActivity {
    public static final boolean isAmazon = Build.BRAND.toLowerCase().contains("amazon");
    private static int startCount = 0;
    private static DolbySessionController session = null;
    private static boolean enabled = true;
    private static Object lock = new Object();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAmazon) {
            synchronized (lock) {
                if (enabled) {
                    try {
                        // A failed create is swallowed, so the field keeps whatever controller it
                        // held before, or null, and updateSession then skips all calls.
                        session = DolbySessionController.create(getApplicationContext());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isAmazon) {
            synchronized (lock) {
                startCount++;
                updateSession(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isAmazon) {
            synchronized (lock) {
                startCount--;
                updateSession(false);
            }
        }
    }

    // Suspends the session when the last activity stops and restarts it when the first one starts
    private static void updateSession(boolean started) {
        // The lock is reentrant, so callers that already hold it from onStart or onStop enter
        // again without blocking.
        synchronized (lock) {
            if (isAmazon && enabled) {
                int count = startCount;
                try {
                    if (session != null) {
                        // The count has already been changed before this check. With two started
                        // activities, stopping one leaves 1 and does nothing. Stopping the second
                        // leaves 0 with started false, so the session suspends. Starting again
                        // gives 1 with started true, so it restarts.
                        if (count == 0 && started == false) {
                            session.suspend();
                        } else if (count == 1 && started == true) {
                            session.restart();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
