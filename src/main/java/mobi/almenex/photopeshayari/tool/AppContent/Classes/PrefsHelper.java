package mobi.almenex.photopeshayari.tool.AppContent.Classes;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Returns 0 when prefname was never stored.
     */
    public static int getIntPref(Context context, String prefname) {
        return getPrefs(context).getInt(prefname, 0);
    }

    public static SharedPreferences getPrefs(Context context) {
        // Every caller shares this one file, private to the app.
        return context.getSharedPreferences("BahubaliVideosongs", Context.MODE_PRIVATE);

    }
}
