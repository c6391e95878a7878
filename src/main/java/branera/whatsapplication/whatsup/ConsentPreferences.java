package branera.whatsapplication.whatsup;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

/**
 * Keeps the user's ad consent choice and whether the user is in the EEA, so that later screens
 * request ads the way the user agreed to.
 */
public class ConsentPreferences {

    private static final String PREFS_NAME = "consent";
    private static final String KEY_CONSENT = "user_consent";
    private static final String KEY_IN_EEA = "user_in_eea";

    private final SharedPreferences prefs;

    public ConsentPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveUserConsent(ConsentStatus consentStatus) {
        // Stored as the constant's name; apply writes to disk in the background.
        prefs.edit().putString(KEY_CONSENT, consentStatus.name()).apply();
    }

    /** The saved status, or UNKNOWN when none was saved. */
    public ConsentStatus getUserConsent() {
        // A stored name that matches no constant makes valueOf throw IllegalArgumentException.
        return ConsentStatus.valueOf(prefs.getString(KEY_CONSENT, ConsentStatus.UNKNOWN.name()));
    }

    public void saveIsUserInEEA(boolean isUserInEEA) {
        prefs.edit().putBoolean(KEY_IN_EEA, isUserInEEA).apply();
    }

    public boolean isUserInEEA() {
        // False until a value is saved.
        return prefs.getBoolean(KEY_IN_EEA, false);
    }
}
