/*
 * Turns touches on a RecyclerView into click and long-click callbacks on an ItemClickListener,
 * with a GestureDetector deciding which gesture happened. Taps are reported from
 * onInterceptTouchEvent, and long presses from the detector's own callback. No event is ever
 * consumed, so scrolling and child views still receive every touch.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private ItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemTouchListener(Context context, RecyclerView recyclerView, ItemClickListener clickListener) {
        this.listener = clickListener;
        this.gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here lets gestureDetector.onTouchEvent report a tap on finger-up,
                // which onInterceptTouchEvent uses as its click signal.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // The position comes from the adapter and can be RecyclerView.NO_POSITION if
                    // the child is no longer bound.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // A click fires only when a child is under the touch, a listener is set, and the detector
        // reports the event as handled.
        if (!(child == null || listener == null || !gestureDetector.onTouchEvent(e))) {
            listener.onClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
