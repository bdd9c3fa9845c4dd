/*
 * Shows an exit screen with a grid of promoted apps, filled only when the network is up, and a
 * panel asking whether to exit, with Yes, No and Rate Us buttons. onCreate builds the views and a
 * full-screen thanks dialog up front, and loadAppList fills the grid from Config.appList whenever
 * onNetworkChanged runs. Yes opens the thanks dialog, whose done button returns RESULT_OK and
 * finishes. No goes back to SecondSplashActivity after an interstitial, and Rate Us opens this
 * package's store page. Back never leaves the screen directly; it only reveals the exit panel.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.almenex.photopeshayari.tool.SplashExit.Receiver.NetworkChangeReceiver;
import mobi.almenex.photopeshayari.tool.SplashExit.adapters.ExitListAdapter;
import mobi.almenex.photopeshayari.tool.SplashExit.config.AdHelper;
import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;
import mobi.almenex.photopeshayari.tool.SplashExit.model.AppItem;

import rat.photo.peshayarilikhe.R;

/**
 * Exit screen with a grid of apps from Config.appList and a Yes/No/Rate panel. The network
 * receiver is registered only while the activity is resumed.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    private GridView appGrid;
    private ExitListAdapter appListAdapter;
    private NetworkChangeReceiver networkReceiver;
    private TextView questionText;
    private TextView yesButton;
    private ImageView rateUsButton;
    private TextView noButton;
    /**
     * Exit panel. onBackPressed slides it in only when its visibility is GONE, and showAppList
     * slides it in when the list is empty.
     */
    private LinearLayout exitDialog;
    /**
     * Thanks dialog, built once in setupExitDialog and shown by the Yes button.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_exit);
        initViews();
        setupExitDialog();
    }

    private void showAppList(ArrayList<AppItem> appItems) {
        appGrid.setVisibility(View.VISIBLE);

        // An empty list leaves nothing to tap, so the exit panel slides in right away instead of
        // waiting for a back press.
        if (appItems.size() <= 0) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide));
        }
        // Each call sets a new adapter that replaces the old one, so repeated network changes
        // rebuild the grid instead of adding to it.
        appListAdapter = new ExitListAdapter(ExitActivity.this, appItems, false, true);
        appGrid.setAdapter(appListAdapter);
    }

    private void initViews() {

        appGrid = findViewById(R.id.rvAppList);
        exitDialog = findViewById(R.id.exit_dialog);

        exitDialog.setSelected(true);
        questionText = findViewById(R.id.txtDoYouWantToExit);
        questionText.setTypeface(Config.loadTypeface(this));

        yesButton = findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);
        yesButton.setTypeface(Config.loadTypeface(this));
        rateUsButton = findViewById(R.id.txtRateUs);
        rateUsButton.setOnClickListener(this);
        yesButton.setTypeface(Config.loadTypeface(this));
        noButton = findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);
        noButton.setTypeface(Config.loadTypeface(this));



        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position indexes Config.appList directly, so the adapter must be built
                    // from that same list in the same order.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.appList.get(position).getUrl())));
                } catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException is thrown when no installed app handles the item's
                    // URL, and this toast is the only feedback.
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setupExitDialog() {
        // With the translucent full-screen theme and the window sized to the display's full pixel
        // width and height below, the dialog covers the whole screen.
        dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;
        // Cancelable is true, but touch-outside is off and the key listener below consumes back,
        // so only the done text closes the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.layout_thanks);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString str3 = new SpannableString("Please press done to close.");
        // Characters 13 to 16 of the message, the word "done", get a red span.
        str3.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 0);
        ssb.append(str3);
        TextView tvExit = dialog.findViewById(R.id.tvExit);
        tvExit.setTypeface(Config.loadTypeface(this));
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so it does not outlive its window.
                // RESULT_OK lets a caller that used request code 3, as the other two activities
                // check for, finish as well.
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        final LinearLayout llAd = dialog.findViewById(R.id.llAd);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every back key event, both down and up, consumes it, so back
                // cannot dismiss the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Fills the grid only when the network is reachable and Config.appList has entries. Otherwise
     * the grid is left as it was.
     */
    public void loadAppList() {
        if (Config.isNetworkAvailable(this)) {
            if (Config.appList.size() > 0) {
                showAppList(Config.appList);
            }
        }
    }


    /**
     * Public hook for connectivity changes. Re-running loadAppList here lets the grid appear once
     * the network comes back.
     */
    public void onNetworkChanged() {
        loadAppList();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes the activity. A press while the panel is
        // already visible does nothing.
        if (exitDialog.getVisibility() == View.GONE) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtYes:
                dialog.show();
                break;
            case R.id.txtNo:
                // The interstitial is requested before navigating. finish removes this screen, so
                // back from SecondSplashActivity does not return here.
                AdHelper.showInterstitial(ExitActivity.this);
                startActivity(new Intent(ExitActivity.this, SecondSplashActivity.class));
                finish();
                break;
            case R.id.txtRateUs:
                // The market scheme opens the store app directly. If no store app is installed,
                // startActivity throws and a toast is shown.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "Network Not Available", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is created on each resume to match the single unregister in onPause.
        // These two calls must stay paired across lifecycle changes.
        networkReceiver = new NetworkChangeReceiver(ExitActivity.this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
