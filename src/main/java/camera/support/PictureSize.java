// The card camera's picture size (camera.support, own code written from its callers): width and height.
package camera.support;

public class PictureSize {
    private final int width;
    private final int height;

    public PictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
