package mobi.almenex.photopeshayari.tool.AppContent.ColourPicker;

import android.content.Context;
import android.util.TypedValue;

public class DrawingUtils {
    /**
     * Converts density-independent pixels to whole pixels, rounded to the nearest one.
     */
    public static int dpToPx(Context context, float dp) {
        // For example 36dp at density 1.5 gives 54px; 1dp at 0.75 rounds to 1px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
