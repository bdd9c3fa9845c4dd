package mobi.almenex.photopeshayari.tool.res;

import rat.photo.peshayarilikhe.R;

/**
 * Attribute arrays that the custom views read by index, as aapt builds them into R.
 */
public class Styleable {
    // Index 0 border colour, 1 shape (rectangle 0, circle 1), 2 show preview.
    public static final int[] ColorPanelView = R.styleable.ColorPanelView;
}
