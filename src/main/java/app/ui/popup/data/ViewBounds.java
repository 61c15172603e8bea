/*
 * Mutable holder of a view's left, top and right edges plus its width and height; only height has
 * a setter, and the rest are set through public fields.
 */
package app.ui.popup.data;

public class ViewBounds {
    public int left;
    public int top;
    public int right;
    public int width;
    public int height;

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height){
        this.height = height;
    }


}
