package obnotix.android.wrapper.pegasus;

public final class R {
    private R() {
    }
}
