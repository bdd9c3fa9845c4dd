/*
 * Appends the family name exactly as given, without escaping; withBestEffort returns the same
 * builder, so calls can chain before build.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Classes;

/**
 * Builds the query that a downloadable-font provider takes, e.g. "name=Roboto&besteffort=true".
 */
public class FontQueryBuilder {
    private final String familyName;
    private boolean bestEffort;

    public FontQueryBuilder(String familyName) {
        this.familyName = familyName;
    }

    public FontQueryBuilder withBestEffort(boolean bestEffort) {
        this.bestEffort = bestEffort;
        return this;
    }

    public String build() {
        return "name=" + familyName + (bestEffort ? "&besteffort=true" : "");
    }
}
