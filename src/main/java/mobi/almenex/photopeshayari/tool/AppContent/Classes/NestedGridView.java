/*
 * A GridView that measures its height against an effectively unbounded AT_MOST limit, so it lays
 * out every row and reports its full content height rather than scrolling on its own.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NestedGridView extends GridView {
    public NestedGridView(Context context) {
        super(context);
    }

    public NestedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Lets the grid take its full height so it can sit inside a scrolling parent.
    @Override
    public void onMeasure(int widthMeasureSpec,
                          int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so Integer.MAX_VALUE shifted right by
        // two is the largest size that still fits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
