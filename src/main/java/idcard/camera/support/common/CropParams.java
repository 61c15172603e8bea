// The card camera's crop parameters (idcard.camera.support.common, own code written from its callers):
// the finder's rectangle in the picture and the size of the picture part it refers to.
package idcard.camera.support.common;

import android.graphics.Rect;

import camera.support.PictureSize;

public class CropParams {
    private Rect rect;
    private PictureSize size;

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public PictureSize getSize() {
        return size;
    }

    public void setBitmapSize(PictureSize size) {
        this.size = size;
    }
}
