/*
 * Supplies helpers for saving and sharing: a timestamped JPEG path in a folder on external
 * storage, sending text or an image either straight to one named app or through a chooser, and an
 * asynchronous font request to a downloadable-fonts provider. The methods share no state, and each
 * can be called on its own.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Classes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rat.photo.peshayarilikhe.R;

public class AppUtils {
    private static int thumbSize = 600;
    private static long lastTime;
    private static boolean initialized;

    /**
     * Only a path is returned and no file is created. Returns null when the folder neither exists
     * nor can be made, so callers must check. Names have one-second resolution, so two calls
     * within the same second give the same path.
     */
    public static File createImageFile() {
        String rootPath = Environment.getExternalStorageDirectory() + "/Photo Pe Shayari Likhe";
        File myDir = new File(rootPath);
        if (myDir.exists() || myDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            return new File(myDir + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return null;
    }
    public static void shareText(Context context, String pack, String shareText) {
        Intent shareTextIntent = new Intent(Intent.ACTION_SEND);
        Bundle bundleToShare = new Bundle();
        shareTextIntent.setType("text/plain");
        // The message is a store link built from this app's package name, then a blank line, then
        // the trimmed text, so a null shareText throws here.
        bundleToShare.putString(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n" + shareText.trim());
        shareTextIntent.putExtras(bundleToShare);
        // If no activity in pack handles the send, the exception is swallowed and the chooser
        // below is shown instead. A null pack goes straight to the chooser.
        if (pack != null) {
            try {
                shareTextIntent.setPackage(pack);
                context.startActivity(shareTextIntent);
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        shareTextIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        context.startActivity(Intent.createChooser(shareTextIntent, "Share On :)"));
    }

    public static void shareImage(Context mContext, String packageName, Uri imgUri) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // NEW_TASK is required to start an activity from a context that is not an Activity.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageName != null) {
            try {
                sharingIntent.setPackage(packageName);
                mContext.startActivity(sharingIntent);
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        // Reached when packageName is null or the named app could not take the share.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        mContext.startActivity(Intent.createChooser(sharingIntent, "Share On :)"));
    }

    public static void requestFontDownload(Context context, String fontName, FontsContractCompat.FontRequestCallback fontRequestCallback, Handler handler) {
        // The result arrives on fontRequestCallback, run through handler. The request names the
        // provider's authority and package plus a certificate array, so the platform can check the
        // provider before using it.
        FontsContractCompat.requestFont(context, new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", new FontQueryBuilder(fontName).withBestEffort(true).build(), R.array.com_google_android_gms_fonts_certs), fontRequestCallback, handler);
    }
}
