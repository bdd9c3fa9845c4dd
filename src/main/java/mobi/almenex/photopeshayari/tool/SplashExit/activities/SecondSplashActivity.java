/*
 * Main menu reached after the splash. Six tappable rows open MainActivity, MyCreationActivity, the
 * developer URL, this package's store page and WebActivity, or share a promo image. onCreate loads
 * a banner ad, loads and shows an interstitial, and on Android M and later asks for storage read
 * and write access. Back hands off to ExitActivity with request code 3 and finishes this screen,
 * and a RESULT_OK for that code also finishes it. A connectivity receiver is registered on each
 * resume and dropped on pause.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.almenex.photopeshayari.tool.AppContent.Activity.MainActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.Receiver.NetworkChangeReceiver;
import mobi.almenex.photopeshayari.tool.SplashExit.config.AdHelper;
import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;
import mobi.almenex.photopeshayari.tool.SplashExit.extras.AdLoader;

import rat.photo.peshayarilikhe.R;

public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener {


    private Config appConfig;
    private LinearLayout startLayout;
    private LinearLayout creationLayout;
    private LinearLayout moreLayout;
    private LinearLayout rateLayout;
    private LinearLayout privacyLayout;
    private LinearLayout shareLayout;
    private AdLoader adLoader;
    private NetworkChangeReceiver networkReceiver;
    private ImageView bannerView;
    /**
     * URI of the most recently shared image, reassigned on every share.
     */
    private Uri imageUri;


    /**
     * Adds permName to permList when it is not granted. It returns false only on M and later, when
     * the permission is missing and the system says no rationale should be shown, which covers
     * both a first request and a permanent denial. Every other case, including any version before
     * M, returns true.
     */
    private boolean checkPermission(List<String> permList, String permName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int reqPerm = checkSelfPermission(permName);
            if (reqPerm != PackageManager.PERMISSION_GRANTED) {
                permList.add(permName);
                if (!shouldShowRequestPermissionRationale(permName)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestStoragePermissions() {
        int STORAGE_PERMISSION = 111;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> rational = new ArrayList<>();
            List<String> permNeeded = new ArrayList<>();
            // Both checks run before any request, so read and write access are asked for together
            // with code 111. Nothing is requested when both are already granted.
            if (!checkPermission(permNeeded, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                rational.add("Read Storage");
            }
            if (!checkPermission(permNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                rational.add("Write Storage");
            }

            if (permNeeded.size() > 0) {
                requestPermissions(permNeeded.toArray(new String[permNeeded.size()]), STORAGE_PERMISSION);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash);
        loadAd();
        AdHelper.loadInterstitial(SecondSplashActivity.this);
        AdHelper.showInterstitial(SecondSplashActivity.this);
        adLoader = new AdLoader();
        appConfig = Config.getInstance(SecondSplashActivity.this);

        startLayout = findViewById(R.id.ll_Start);
        startLayout.setOnClickListener(this);
        creationLayout = findViewById(R.id.ll_Creation);
        creationLayout.setOnClickListener(this);
        moreLayout = findViewById(R.id.ll_More);
        moreLayout.setOnClickListener(this);
        rateLayout = findViewById(R.id.ll_Rate);
        rateLayout.setOnClickListener(this);
        privacyLayout = findViewById(R.id.ll_Privacy);
        privacyLayout.setOnClickListener(this);
        shareLayout = findViewById(R.id.ll_Share);
        shareLayout.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
    }

    /**
     * Opens Config.developerUrl when it is non-null and non-empty. An empty URL, or any exception
     * from parsing or launching it, ends in the same connection toast.
     */
    private void openMoreApps() {
        try {
            if (Config.developerUrl != null && !Config.developerUrl.equals("")) {
                Uri uri = Uri.parse(Config.developerUrl);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } else {
                Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }


    private void shareApp() {
        // The banner bitmap is rewritten to image.png in the external cache on every share,
        // replacing the previous copy. PNG is lossless, so the quality value of 100 is ignored.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File f = new File(getExternalCacheDir() + "/" + "image" + ".png");
        try {
            FileOutputStream outStream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            // A write failure is rethrown unchecked on the main thread, which stops the app
            // instead of sharing without an image.
            throw new RuntimeException(e);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The shared text carries this package's store link alongside the image.
        String textMessage = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, textMessage);
        // On M and later the file is exposed through FileProvider under the authority
        // <package>.provider, which must match a provider declared for this package. Older
        // versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(SecondSplashActivity.this, getPackageName() + ".provider", f);
        } else {
            imageUri = Uri.fromFile(f);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    private void loadAd() {
        AdView adView = findViewById(R.id.adViewbann);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }


    public void loadBanner() {
        bannerView = findViewById(R.id.banner);
        if (Config.isNetworkAvailable(SecondSplashActivity.this)) {
            Config.appList.size();
            Config.favorites.size();
        }
    }

    public void onNetworkChanged() {
        loadBanner();
    }

    /**
     * The market scheme needs a store app. Without one, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one onBackPressed uses for ExitActivity, and RESULT_OK for it
        // closes this screen too.
        if (resultCode == RESULT_OK && requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called. This screen finishes right after launching ExitActivity, so
        // ExitActivity's No button starts a new SecondSplashActivity rather than returning to this
        // one.
        startActivityForResult(new Intent(SecondSplashActivity.this, ExitActivity.class), 3);
        finish();
    }





    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            // Start and Creation launch their screen first and request the interstitial
            // afterwards.
            case R.id.ll_Start:
                intent = new Intent(SecondSplashActivity.this, MainActivity.class);
                startActivity(intent);
                AdHelper.showInterstitial(this);
                break;
            case R.id.ll_Creation:
                intent = new Intent(SecondSplashActivity.this, MyCreationActivity.class);
                startActivity(intent);
                AdHelper.showInterstitial(this);
                break;
            case R.id.ll_More:
                // More checks the network before openMoreApps. Rate does not check it and relies
                // on its own exception toast.
                if (Config.isNetworkAvailable(SecondSplashActivity.this)) {
                    openMoreApps();
                } else {
                    Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Rate:
                rateApp();
                break;
            case R.id.ll_Privacy:
                // Privacy opens WebActivity only when the network is up and
                // Config.privacyPolicyUrl is non-null.
                if (Config.isNetworkAvailable(SecondSplashActivity.this) && Config.privacyPolicyUrl != null) {
                    startActivity(new Intent(SecondSplashActivity.this, WebActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Share:
                shareApp();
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
        // A new receiver on each resume pairs with the single unregister in onPause.
        networkReceiver = new NetworkChangeReceiver(SecondSplashActivity.this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
