/*
 * Shows saved image files as a list of cards, each with a thumbnail, a tap-to-enlarge dialog, and
 * delete and share buttons. The adapter keeps the exact path list the caller passes in, so
 * deleting here also changes the caller's list. Each bind sets the card size and attaches
 * listeners that capture that row's position. Deleting removes the file from disk and the entry
 * from the list, then refreshes every row. When the list becomes empty, the adapter shows the host
 * activity's empty-state layout, so the context must be a MyCreationActivity.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import mobi.almenex.photopeshayari.tool.SplashExit.activities.MyCreationActivity;

import rat.photo.peshayarilikhe.R;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    /**
     * Bytes in a megabyte: 1024 × 1024 = 1048576.
     */
    private static long megabyteSize = 1048576L;
    private static long kilobyteSize = 1024L;
    /**
     * Formats with at most two decimals, so 1.5 gives "1.5" and 2.345 gives "2.35".
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");
    ArrayList<String> placeholders = new ArrayList<>();
    Context context;
    /**
     * The same list object the caller supplied; removals below are visible to the caller.
     */
    ArrayList<String> imagePaths;
    SparseBooleanArray checkedItems;
    /**
     * Refreshed on every bind and reused by the zoom dialog for its square image size.
     */
    private int screenWidth;

    public CreationAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.checkedItems = new SparseBooleanArray(this.placeholders.size());
    }

    @Override
    public CreationAdapter.CreationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_item, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(final CreationViewHolder holder, final int i) {
        // Each card is full screen width and half as tall, so a 1080 px wide screen gives a 1080 ×
        // 540 card.
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.screenWidth, this.screenWidth / 2);
        holder.cardView.setLayoutParams(layoutParams);

        // Glide loads the file path, shows the launcher icon until the image is ready, and
        // center-crops to fill the thumbnail.
        Glide.with(this.context).load(this.imagePaths.get(i)).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).centerCrop()).into(holder.thumbnail);

        // Opens a full-screen dialog that shows this row's image.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dialog dialog = new Dialog(CreationAdapter.this.context);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                int heightPixels = displayMetrics.heightPixels;
                int widthPixels = displayMetrics.widthPixels;
                // A transparent window background lets the layout's own background show around the
                // image.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // Android requires the no-title feature before content is set, so this must come
                // before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.cancel();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.creation_image);
                ImageView imageView = dialog.findViewById(R.id.iv_creationzoom);
                // A square whose side is the screen width from the latest bind, for example 1080 ×
                // 1080.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(CreationAdapter.this.screenWidth, CreationAdapter.this.screenWidth));
                // The stored path is turned into a Uri for the ImageView.
                imageView.setImageURI(Uri.parse(CreationAdapter.this.imagePaths.get(i)));
                dialog.show();
            }
        });
        // Asks for confirmation before removing anything.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreationAdapter.this.context);
                builder.setMessage("Are you sure you want delete this?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Deletes the file only if it is still on disk; the list entry is removed
                        // either way.
                        File file = new File(CreationAdapter.this.imagePaths.get(i));
                        if (file.exists()) {
                            file.delete();
                        }
                        CreationAdapter.this.imagePaths.remove(i);
                        // Rebinding all rows gives every listener a fresh position after the list
                        // shifts.
                        CreationAdapter.this.notifyDataSetChanged();
                        if (CreationAdapter.this.imagePaths.size() == 0) {
                            ((MyCreationActivity) CreationAdapter.this.context).noImageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Declining only closes the dialog; nothing is deleted.
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The share text is built from the app name and a store link that uses this
                // package name.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, CreationAdapter.this.context.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + CreationAdapter.this.context.getPackageName());
                // Shares the image through the app's FileProvider, as a content Uri for the stored path.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CreationAdapter.this.context, CreationAdapter.this.context.getPackageName() + ".provider", new File(CreationAdapter.this.imagePaths.get(i))));
                // A chooser lets the user pick the target app on each share.
                CreationAdapter.this.context.startActivity(Intent.createChooser(intent, "Share Image using"));
            }
        });
    }
    @Override
    public int getItemCount() {
        // The row count always follows the current size of the path list.
        return this.imagePaths.size();
    }


    /**
     * Looks up the card, image and buttons once per inflated row, so binds reuse them.
     */
    public class CreationViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView thumbnail;
        ImageView deleteButton, shareButton;

        public CreationViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(R.id.card_view);
            this.thumbnail = view.findViewById(R.id.iv_creationimage);
            this.deleteButton = view.findViewById(R.id.ic_Delete);
            this.shareButton = view.findViewById(R.id.ic_Share);
        }
    }
}
