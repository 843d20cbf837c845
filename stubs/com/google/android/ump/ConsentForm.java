package com.google.android.ump;

/**
 * Stand-in for Google's UMP ConsentForm (not served by any registry): only its dismissal listener
 * is used.
 */
public interface ConsentForm {

    /** Told when the consent form is gone; the error is null when all went well. */
    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError error);
    }
}
