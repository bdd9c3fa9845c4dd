/*
 * Holds app-wide static settings: endpoints, layout mode, app id, external page URLs, the ad unit
 * id, and shared AppItem lists. getInstance lazily creates a single instance and refreshes appName
 * from resources on every call. The static helpers save a boolean preference, check connectivity
 * and load the bundled font.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import mobi.almenex.photopeshayari.tool.SplashExit.model.AppItem;

import rat.photo.peshayarilikhe.R;

public class Config {
    public static String tokenUrl = "";
    public static String appListUrl = "";

    public static int layoutMode = 1;

    public static String appId = "0011";

    public static String privacyPolicyUrl = "https://apps.example/privacy-policy.html";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Apps";

    public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String appName;
    public static String categoryName;

    /**
     * Static lists live for the whole process and are shared by every screen that reads them.
     */
    public static ArrayList<AppItem> favorites = new ArrayList<>();
    public static ArrayList<AppItem> appList = new ArrayList<>();

    private static Config instance = null;

    /**
     * appName is set even when the instance already exists, so each call rereads it.
     */
    public static Config getInstance(Context context) {
        appName = context.getString(R.string.app_name);
        if(instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * The preferences file is named after the app_name string and opened in private mode; commit
     * writes synchronously.
     */
    public static void saveBoolean(Context c, String key, boolean value) {
        SharedPreferences settings = c.getSharedPreferences(c.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network it returns false.
     */
    public static Boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a new Typeface from the font file at the root of assets on each call.
     */
    public static Typeface loadTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "JosefinSans-Regular.ttf");
    }

}
