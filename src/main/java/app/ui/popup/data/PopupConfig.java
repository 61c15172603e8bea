/*
 * Plain mutable holder for a popup's item strings, placement and text styling; its getters and
 * setters only read or assign fields and do no checks.
 */
package app.ui.popup.data;

import java.util.ArrayList;
import java.util.List;

public class PopupConfig {
    /**
     * Starts as an empty list, so getItems is non-null until setItems replaces it. setItems stores
     * the caller's list itself, so later changes to that list show up here.
     */
    public List<String> items = new ArrayList<>();
    /**
     * Null until setBounds is called.
     */
    public ViewBounds bounds;
    public int gravity;
    public int spacing;

    public int padding;
    public int textSize;
    public int textColor;

    public int maxLines;

    public int iconRes;

    /**
     * Has a getter but no setter, so it changes only through the public field; like enabled, it
     * defaults to false.
     */
    public boolean visible;

    public boolean enabled;

    public ViewBounds getBounds() {
        return bounds;
    }

    public int getGravity() {
        return gravity;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getPadding() {
        return padding;
    }

    public int getTextSize() {
        return textSize;
    }

    public List<String> getItems() {
        return items;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getIconRes() {
        return iconRes;
    }
    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBounds(ViewBounds bounds) {
        this.bounds = bounds;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
