// Stand-in for the Consent SDK (not served here): the consent statuses the app handles.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
