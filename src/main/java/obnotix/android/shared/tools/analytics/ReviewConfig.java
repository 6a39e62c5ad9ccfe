/*
 * Reads named settings from a ConfigSource and turns missing values into fixed defaults. Most
 * flags default to false, isHal defaults to true, the cooldown to 3 days and the ad refresh delay
 * to 55. scheduleReview registers a callback with the source. When that callback receives true, it
 * applies the cooldown to both cooldown settings of the shared Amplify instance and logs any
 * failure through AnalyticsLog.
 */
package obnotix.android.shared.tools.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ReviewConfig {
    private final ConfigSource source;

    static {
        new ReviewConfigMarker((byte) 0);
    }

    public ReviewConfig(ConfigSource source) {
        Intrinsics.checkNotNullParameter(source, "");
        this.source = source;
    }

    public final boolean isIapNew() {
        Boolean v = source.getFlag("rmc_use_iap_new");
        return v != null ? v : false;
    }

    public final boolean isPlayCoreReview() {
        Boolean v = source.getFlag("rmc_use_play_core_review");
        return v != null ? v : false;
    }

    public final boolean isFeedbackOptionShown() {
        Boolean v = source.getFlag("rmc_show_feedback_option");
        return v != null ? v : false;
    }

    public final String getAmid() {
        String v = source.getText("rmc_amid");
        return v != null ? v : null;
    }

    public final boolean isAmf() {
        Boolean v = source.getFlag("rmc_amf");
        return v != null ? v : false;
    }

    public final boolean isHal() {
        Boolean v = source.getFlag("rmc_hal");
        return v != null ? v : true;
    }

    public final int getCooldownDays() {
        Long v = source.getNumber("rmc_cooldown_days_review");
        // Zero, negative or missing values become 3, so 0 gives 3 and 7 gives 7. The long is then
        // cast to int, so values beyond the int range wrap.
        return (int) ((v != null && v > 0) ? v : 3);
    }

    public final long getAdRefreshDelay() {
        Long v = source.getNumber("rmc_ad_refresh_delay");
        return (v != null ? v : 55L);
    }

    public final void scheduleReview() {
        // When showReviewPrompt runs depends on the source. MapConfigSource calls it at once with
        // true.
        source.addListener(this::showReviewPrompt);
    }

    private Unit showReviewPrompt(boolean show) {
        if (show) {
            try {
                com.github.stkent.amplify.tracking.Amplify amp = com.github.stkent.amplify.tracking.Amplify.getSharedInstance();
                if (amp != null) {
                    amp.setInstallTimeCooldownDays(getCooldownDays()).setLastUpdateTimeCooldownDays(getCooldownDays());
                }
            } catch (Exception e) {
                AnalyticsLog.logException(e);
            }
        }
        return Unit.INSTANCE;
    }

    public static final class ReviewConfigMarker {
        private ReviewConfigMarker() {}

        public ReviewConfigMarker(byte marker) {
            this();
        }
    }
}
