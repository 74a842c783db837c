/*
 * Opens the app-private preferences once in the constructor; every getData then reads the stored
 * value at call time, so a token written later is seen by the next call.
 */
package pts.PhoneGap.namespace_2071.control;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads what sign-in saved in the "userinfo" preferences: "token" and "name". */
public class SaveInfoService {

	public static final String PREFERENCES_NAME = "userinfo";

	private SharedPreferences preferences;

	public SaveInfoService(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** The string saved under key, "" when none. */
	public String getData(String key) {
		return preferences.getString(key, "");
	}
}
