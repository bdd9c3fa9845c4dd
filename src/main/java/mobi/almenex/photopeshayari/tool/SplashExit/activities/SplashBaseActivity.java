/*
 * Full-screen splash that posts a start of SecondSplashActivity two seconds after creation and
 * then finishes. Config.getInstance is called with this activity before anything else. A
 * NetworkChangeReceiver is registered only between onResume and onPause. When onNetworkChanged
 * sees a connection, it starts a TokenTask with the device's ANDROID_ID and, if Config.appList is
 * still empty, an AppListTask that fills that shared list.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import mobi.almenex.photopeshayari.tool.SplashExit.Receiver.NetworkChangeReceiver;
import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;
import mobi.almenex.photopeshayari.tool.SplashExit.model.AppItem;
import mobi.almenex.photopeshayari.tool.SplashExit.token.TokenTask;

import rat.photo.peshayarilikhe.R;

/**
 * Launcher: shows the splash for two seconds, then opens the home screen. While the network is
 * there it sends the device token and loads the maker's app list for the exit screen.
 */
public class SplashBaseActivity extends AppCompatActivity {

    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and flags are set before setContentView; requestWindowFeature after it
        // throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        Config.getInstance(SplashBaseActivity.this);
        // The runnable runs 2000 ms later even if the activity is paused by then. finish drops the
        // splash from the back stack, so Back from the home screen does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashBaseActivity.this, SecondSplashActivity.class));
                finish();
            }
        }, 2000);
    }

    public void onNetworkChanged() {
        if (Config.isNetworkAvailable(SplashBaseActivity.this)) {
            // Every call with a connection starts a new TokenTask.
            new TokenTask(SplashBaseActivity.this).execute(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            // The list loads only while empty; onPostExecute checks again because two tasks may be
            // in flight.
            if (Config.appList.isEmpty()) {
                new AppListTask().execute(Config.appListUrl);
            }
        }
    }

    /**
     * Reads the JSON array of apps (name, icon, url) off the main thread and fills
     * Config.appList, unless another load filled it first.
     */
    static class AppListTask extends AsyncTask<String, Void, ArrayList<AppItem>> {
        /**
         * Static nested, so the task holds no reference to the activity.
         */
        @Override
        protected ArrayList<AppItem> doInBackground(String... params) {
            // Items added before a failure are kept, so a bad entry partway through returns a
            // partial list.
            ArrayList<AppItem> items = new ArrayList<>();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
                // Lines are joined without newlines, which JSON tolerates because raw newlines can
                // only be whitespace between tokens.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                JSONArray apps = new JSONArray(sb.toString());
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    // Each entry needs "name", "icon" and "url"; a missing key throws and stops
                    // the loop.
                    items.add(new AppItem(app.getString("name"), app.getString("icon"), app.getString("url")));
                }
            } catch (Exception e) {
                // Any exception, whether URL, network or JSON, is logged instead of thrown.
                Log.e("App list", e.toString());
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<AppItem> items) {
            // onPostExecute runs on the main thread, so this check and addAll cannot interleave
            // with another task's.
            if (Config.appList.isEmpty()) {
                Config.appList.addAll(items);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume; a new receiver is created each time.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(SplashBaseActivity.this);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current state right
        // after registering.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
