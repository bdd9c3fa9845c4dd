/*
 * Supplies an AdapterView with one row per AppItem, showing the app name in a custom font and its
 * icon loaded by Glide. Rows are recycled: a new view is inflated only when no convertView is
 * given, and a holder stored in the view's tag keeps its child views. The constructor keeps the
 * caller's list, so the row count follows that list.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;
import mobi.almenex.photopeshayari.tool.SplashExit.model.AppItem;

import rat.photo.peshayarilikhe.R;

public class ExitListAdapter extends BaseAdapter {

    private Activity activity;
    private static LayoutInflater inflater = null;
    ArrayList<AppItem> items = new ArrayList<>();
    SparseBooleanArray selectedItems;
    boolean showImages, showTitles;



    /**
     * The inflater fetched here is stored in a static field shared by all instances; getView
     * inflates through LayoutInflater.from instead.
     */
    public ExitListAdapter(Activity a, ArrayList<AppItem> items, boolean showImages, boolean showTitles) {
        this.items = items;
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The capacity is the item count, and the array starts with no entries set.
        selectedItems = new SparseBooleanArray(items.size());
        this.showImages = showImages;
        this.showTitles = showTitles;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the boxed position itself, not the AppItem.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExitItemViewHolder holder;
        // Inflate and look up child views only for new rows; recycled rows take their holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.exit_list_item, parent, false);
            holder = new ExitItemViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.ivApp);
            holder.titleView = convertView.findViewById(R.id.txtName);
            holder.cardContainer = convertView.findViewById(R.id.card_view);
            convertView.setTag(holder);
        } else {
            holder = (ExitItemViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getName());
        // A new Typeface is created from the asset on every bind.
        holder.titleView.setTypeface(Config.loadTypeface(activity));
        // Marking the TextView selected is what lets marquee text scroll.
        holder.titleView.setSelected(true);

        // Loads the icon URL as a bitmap, center-cropped, with the launcher icon as placeholder.
        Glide
                .with(activity)
                .asBitmap()
                .load(items.get(position).getIconUrl())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .into(holder.thumbnail);

        // setClipToOutline exists from API 21, so older devices skip clipping to the view's
        // outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.thumbnail.setClipToOutline(true);

        }


        // Asks the runtime for a garbage collection after each row bind.
        System.gc();

        return convertView;
    }




    static class ExitItemViewHolder {
        ImageView thumbnail;
        TextView titleView;
        LinearLayout cardContainer;
    }

}
