/*
 * Holds one quote category's display data: an icon resource id, a color string, a name, the asset
 * file its quotes are read from, and a mutable click count.
 */
package com.dalvanex.quotee.modal;

public class CategoryModal {
    private String categoryColor, categoryName,filename;
    private int categoryIcon;
     /**
      * Package-private and not final; the four-argument constructor leaves it at 0, and
      * setClickTracker changes it later.
      */
     int clickTracker;

    public CategoryModal(int categoryIcon, String categoryColor, String categoryName,String filename) {
        this.categoryIcon = categoryIcon;
        this.categoryColor = categoryColor;
        this.categoryName = categoryName;
        this.filename=filename;
    }
    /**
     * Same as the four-argument form, but it also sets an initial click count.
     */
    public CategoryModal(int categoryIcon, String categoryColor, String categoryName,String filename, int clickTracker) {
        this.categoryIcon = categoryIcon;
        this.categoryColor = categoryColor;
        this.categoryName = categoryName;
        this.filename=filename;
        this.clickTracker = clickTracker;
    }

    public String getFilename() {
        return filename;
    }

    public int getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getClickTracker() {
        return clickTracker;
    }

    public void setClickTracker(int clickTracker) {
        this.clickTracker = clickTracker;
    }
}
