package mobi.almenex.photopeshayari.tool.AppContent.Classes;

import android.view.View;

/**
 * Callbacks for a tap or a long press on a list item, with its position.
 */
public interface ItemClickListener {
     void onClick(View view, int position);
    void onLongClick(View view, int position);
}
