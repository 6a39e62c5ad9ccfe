// Stand-in for the Google Mobile Ads SDK's initialisation status, handed to the init listener
// (com.google.android.libraries.ads.mobile.sdk.b.c_2) under the name its caller uses.
package dramerex;

public final class vb1 {
    private final String applicationId;

    public vb1(String applicationId) {
        this.applicationId = applicationId;
    }

    public String toString() {
        return "InitializationStatus(" + applicationId + ": complete)";
    }
}
