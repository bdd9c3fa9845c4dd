package mobi.almenex.photopeshayari.tool.AppContent.Classes;

/**
 * Callback for a font choice, receiving the picked row's position and the font's name.
 */
public interface FontSelectListener {
    void onItemPicked(int position, String fontName);
}
