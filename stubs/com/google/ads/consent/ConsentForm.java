// Stand-in for the Consent SDK (not served here): the consent form is a plain dialog offering the
// options that the builder enabled. The privacy policy URL is not fetched.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private final ConsentStatus[] options;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options.toArray(new ConsentStatus[0]);
    }

    public void load() {
        // Calls onConsentFormLoaded at once, inside load(). The Consent SDK instead loads its form
        // in a web view and reports it loaded, or calls onConsentFormError, only later.
        listener.onConsentFormLoaded();
    }

    public void show() {
        String[] labels = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            labels[i] = options[i].name().replace('_', '-').toLowerCase() + " ads";
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("Ad consent")
                .setCancelable(false)
                .setItems(labels, (d, which) -> {
                    ConsentInformation.getInstance(context).setConsentStatus(options[which]);
                    listener.onConsentFormClosed(options[which], false);
                })
                .show();
        listener.onConsentFormOpened();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final List<ConsentStatus> options = new ArrayList<>();
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
