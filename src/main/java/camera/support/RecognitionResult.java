// The card camera's recognition result (camera.support, own code written from its callers): the card
// read (CardInfo), the picture it was read from (set as "bitmap" or "full image") and the small picture cut from it
// (set as "field bitmap" or "head image"), as the recognizers and the camera screen use them.
package camera.support;

import android.graphics.Bitmap;

import app.mitatro.CardInfo;

public class RecognitionResult {
    private final CardInfo info = new CardInfo();
    private Bitmap takeBitmap;
    private Bitmap smallBitmap;

    public CardInfo getInfo() {
        return info;
    }

    public CardInfo getCardInfo() {
        return info;
    }

    public void setBitmap(Bitmap bitmap) {
        takeBitmap = bitmap;
    }

    public void setFullImage(Bitmap bitmap) {
        takeBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return takeBitmap;
    }

    public Bitmap getFullImage() {
        return takeBitmap;
    }

    public Bitmap getTakeBitmap() {
        return takeBitmap;
    }

    public void setFieldBitmap(Bitmap bitmap) {
        smallBitmap = bitmap;
    }

    public void setHeadImage(Bitmap bitmap) {
        smallBitmap = bitmap;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }
}
