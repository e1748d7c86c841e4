/*
 * Mutable record for one grid cell: the shown title, the clothName kept beside it, the drawable id
 * the adapter loads, and a selected flag.
 */
package com.zallavia.makephoto.model;

/**
 * One cloth of the grid: its title, the service's cloth name and its drawable.
 */
public class GridClothItemInfo {
    private String title;
    private String clothName;
    private int image;
    /**
     * Starts false. The adapter reads it on every getView, so a change shows once the grid
     * redraws.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClothName() {
        return clothName;
    }

    public void setClothName(String clothName) {
        this.clothName = clothName;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
