package mobi.almenex.photopeshayari.tool.SplashExit.model;

/**
 * One app of the maker's list: its name, icon address and store address.
 */
public class AppItem {
    private String name;
    private String iconUrl;
    private String url;

    /**
     * Built from one object of the app list; all three values are required there, since getString
     * throws on a missing key.
     */
    public AppItem(String name, String iconUrl, String url) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
