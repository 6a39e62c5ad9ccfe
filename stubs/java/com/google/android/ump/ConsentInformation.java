// Stand-in for the UMP consent information: an update request always succeeds.
package com.google.android.ump;

import android.app.Activity;

/**
 * The update request calls onSuccess at once, ignoring the activity and params and never calling
 * onFailure. The real UMP request asks a server and can fail.
 */
public final class ConsentInformation {
    ConsentInformation() {}

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
