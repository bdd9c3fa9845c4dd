/*
 * Holds one category row's id and display name exactly as read from the database, both kept as
 * strings.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Classes;

public class Category {
    String categoryId;
    String categoryName;

    public Category(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }
}
