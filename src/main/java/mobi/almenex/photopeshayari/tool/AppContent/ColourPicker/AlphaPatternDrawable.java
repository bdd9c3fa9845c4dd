/*
 * Paints the checker row by row within its bounds. setAlpha and setColorFilter are ignored, and
 * opacity is reported as opaque because every square is a solid colour.
 */
package mobi.almenex.photopeshayari.tool.AppContent.ColourPicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a two-tone checker of squares of the given size, the backdrop that shows
 * through a translucent colour.
 */
public class AlphaPatternDrawable extends Drawable {
    private final int squareSize;
    private final Paint paint = new Paint();

    public AlphaPatternDrawable(int squareSize) {
        this.squareSize = squareSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // squareSize must be positive or the loops never advance. Squares at the right and bottom
        // edges are clipped by Math.min; a 50 px width with 20 px squares gives widths 20, 20 and
        // 10.
        for (int top = bounds.top, row = 0; top < bounds.bottom; top += squareSize, row++) {
            for (int left = bounds.left, column = 0; left < bounds.right; left += squareSize, column++) {
                // Even row+column is white, so the top-left square is white and (0,1) is grey.
                paint.setColor((row + column) % 2 == 0 ? 0xFFFFFFFF : 0xFFCBCBCB);
                canvas.drawRect(left, top, Math.min(left + squareSize, bounds.right), Math.min(top + squareSize, bounds.bottom), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
