/*
 * Writes two boolean flags to different preference stores. user_info_key goes to the app's default
 * shared preferences, which getDefaultPrefs hands back for reading, and show_again_key goes to the
 * private file named AppVersionCode.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefHelper {

    public static void setUserInfo(Context context, boolean update) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putBoolean("user_info_key", update);
        // commit writes synchronously, so the flag is stored when the method returns.
        prefsEditor.commit();
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setShowAgain(Context context, boolean showAgain) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppVersionCode",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("show_again_key", showAgain);
        editor.apply();
        editor.commit();
    }

}
