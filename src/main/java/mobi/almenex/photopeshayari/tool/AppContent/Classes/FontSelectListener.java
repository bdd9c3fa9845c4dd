package mobi.almenex.photopeshayari.tool.AppContent.Classes;

/**
 * Callback for a font choice, receiving an int and a string.
 */
public interface FontSelectListener {
    void onItemPicked(int i, String str);
}
