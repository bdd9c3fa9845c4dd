/*
 * Forwards any broadcast it receives to the onNetworkChanged method of the splash or exit activity
 * it was built with. The intent's contents are never read.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import mobi.almenex.photopeshayari.tool.SplashExit.activities.ExitActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.SecondSplashActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.SplashBaseActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    /**
     * Null when the no-argument constructor is used; onReceive then matches no branch and does
     * nothing.
     */
    Context activity;

    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The first matching type wins, and a context of any other type is ignored.
        if (activity instanceof SplashBaseActivity){
            ((SplashBaseActivity)activity).onNetworkChanged();
        }else if (activity instanceof SecondSplashActivity){
            ((SecondSplashActivity)activity).onNetworkChanged();
        }else if (activity instanceof ExitActivity){
            ((ExitActivity)activity).onNetworkChanged();
        }
    }
}
