/*
 * Draws a camera viewfinder overlay: a dimmed or bitmap mask with a clear window, a frame border,
 * corner brackets, optional side alignment lines, tip text and image, an animated scan line, and
 * some status text. Each onDraw recomputes the window rectangle (framingRect) from percentage
 * settings and the current canvas size, then runs the draw helpers in a fixed order that layers
 * later elements on top. All helpers share one Paint and the framingRect field, so framingRect
 * must be computed before any helper runs. The scan line animates because updateScanLine advances
 * its position and schedules a delayed redraw of just the window area.
 */
package com.evrozo.android.cameraview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import camera.support.base.model.PhotoSize;

public class FinderView extends View {

    /**
     * Kept so initPaints can convert dp and sp sizes; the constructor assigns it before calling
     * initPaints.
     */
    public Context context;
    /**
     * Window center as a percent of view width; 50 puts the center in the middle.
     */
    public int rectCenterXPercent;
    public int rectCenterYPercent;
    public int rectPortraitWidthPercent;
    /**
     * Window height as a percent of the window's own width, not of the view height; 63 with an
     * 850px wide window gives about 535px.
     */
    public int rectPortraitHeightPercentByWidth;
    public int rectLandscapeWidthPercent;
    public int rectLandscapeHeightPercentByWidth;
    /**
     * Shared stroke and fill paint reused by most draw helpers; each helper sets the style, color
     * and width it needs, and alpha can carry over between helpers.
     */
    public Paint paint;
    /**
     * Recomputed on every onDraw; read by every draw helper and by updateScanLine.
     */
    public Rect framingRect;
    public int framingStrokeWidth;
    public int framingColor;
    public int cornerSize;
    public int cornerLength;
    public int cornerColor;
    public int maskColor;
    /**
     * Half of cornerSize, set once in initPaints; shifts corner arms outward so thick strokes meet
     * cleanly, and insets the scan area.
     */
    public float cornerOffset;
    public boolean useBitmapMask = false;
    public Bitmap maskBitmap;
    public Bitmap decodeBitmap;
    /**
     * Canvas size captured at the start of onDraw; computeScanRect reads these to detect
     * landscape.
     */
    public int viewWidth;
    public int viewHeight;
    public int alignmentWidth;
    public int alignmentColor;
    public boolean showAlignmentLine;
    public boolean showAlignmentTop = false;
    public boolean alignmentLeft = false;
    public boolean alignmentBottom = false;
    public boolean alignmentRight = false;
    public Bitmap tipBitmap;
    public String tipText;
    public StaticLayout tipLayout;
    public TextPaint tipTextPaint;
    public int tipTextSize;
    public int tipTextColor;
    public boolean showScanLine = false;
    public Bitmap scanBitmap;
    /**
     * Signed pixel step per frame; bounce mode flips its sign, so it can be negative.
     */
    public int scanStep = 3;
    /**
     * Milliseconds between scan-line redraws, passed to postInvalidateDelayed.
     */
    public int scanDelay = 5;
    public int scanLineMargin;
    public float scanLineX;
    public float scanLineXPhoto;
    public float scanLineY;
    public int scanLineSize = 3;
    public int scanLineColor = 0xff00ff00;
    public boolean scanLineBounce;
    public boolean horizontalScan = false;
    public Rect scanRectInPhoto;
    /**
     * When set, the scan line is drawn as a growing slice of this bitmap instead of a moving line.
     */
    public Bitmap scanBitmapRegion;
    /**
     * Moving edge of the growing region in vertical region mode; scanLineXPhoto plays the same
     * role horizontally.
     */
    public float scanLineYPhoto;
    public PhotoSize takePhotoSize;
    public PhotoSize scanPhotoSize;
    public boolean showAboutInfo;
    public boolean showVersionTip = true;
    public String sizeText;
    public StaticLayout sizeTextLayout;

    /**
     * Defaults are applied immediately, so a new view already has a centered window layout and a
     * visible frame.
     */
    public FinderView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * Turns the percentage layout into pixel coordinates, with the height derived from the window
     * width. Example with view 1000x2000, center 50/45, width 85, height 63: centerX 500, centerY
     * 900, width 850 so left 75 and right 925; half height 850*63/100/2 = 267.75, so top 632 and
     * bottom 1167 after truncation. Edges past the view are clamped to 0 or to the view size.
     */
    public final Rect buildRect(int viewWidth, int viewHeight, float rectCenterXPercent,
            float rectCenterYPercent, float widthPercent, float heightPercent) {
        Rect rect = new Rect();

        float centerX = (viewWidth * rectCenterXPercent) / 100f;
        float centerY = (viewHeight * rectCenterYPercent) / 100f;

        float deltaX = viewWidth * widthPercent / 100f;
        float deltaWidth = deltaX / 2;
        float topX = centerX - deltaWidth;
        float bottomX = centerX + deltaWidth;

        //x越界
        if (bottomX > viewWidth) {
            bottomX = viewWidth;
        }

        // Height is heightPercent of the window width (deltaX), halved to get the distance above
        // and below the center.
        float deltaY = deltaX * heightPercent / 100f / 2;
        float topY = centerY - deltaY;
        float bottomY = centerY + deltaY;

        //y越界
        if (topY < 0) {
            topY = 0;
        }

        if (bottomY > viewHeight) {
            bottomY = viewHeight;
        }

        // The left edge is clamped here rather than earlier, so a negative left never reaches the
        // Rect.
        rect.left = (int) ((topX < 0) ? 0 : topX);
        rect.top = (int) topY;
        rect.right = (int) bottomX;
        rect.bottom = (int) bottomY;

        return rect;
    }

    /**
     * Shrinks the requested width percent until the window fits around its center, then delegates
     * to buildRect. Non-positive sizes or percentages return an empty Rect, which updateScanLine
     * then treats as nothing to animate.
     */
    public Rect computeScanRect(int width,
            int height,
            float rectCenterXPercent,
            float rectCenterYPercent,
            float widthPercent,
            float heightPercent) {

        Rect rect = new Rect();

        if (width <= 0 || height <= 0) {
            return rect;
        }
        if (rectCenterXPercent <= 0
                || rectCenterYPercent <= 0
                || widthPercent <= 0
                || heightPercent <= 0) {
            return rect;
        }

        //宽度不超过中心点到左右边距离的两倍
        float maxWidthPercent = rectCenterXPercent;
        if (maxWidthPercent > 50f) {
            maxWidthPercent = 100 - rectCenterXPercent;
        }
        // Twice the distance from the center to the nearer side; a center of 30 or 70 both allow
        // at most 60 percent.
        maxWidthPercent *= 2f;

        if (widthPercent > maxWidthPercent) {
            widthPercent = maxWidthPercent;
        }

        //高度不超过中心点到上下边距离的两倍
        float maxHeightPercent = rectCenterYPercent;
        if (maxHeightPercent > 50f) {
            maxHeightPercent = 100f - rectCenterYPercent;
        }
        // Holds pixels times percent; dividing by 100 later gives the pixel distance from the
        // center to the nearer top or bottom edge.
        float maxHeight = height * maxHeightPercent;

        // Despite its name, this is the window's half height in pixels, derived from the width as
        // in buildRect.
        float computedHeightPercent = width * widthPercent / 100f * heightPercent / 100f / 2;

        if (computedHeightPercent > (maxHeight / 100f)) {
            float newWidthPercent;
            // Solves for the width that makes the half height equal the allowed distance. Example
            // with view 1000x400, center Y 45, width 65, height 63: allowed 180px, half height
            // 204.75 is too tall, so the width becomes 360/0.63/1000*100 ≈ 57.1 percent, about a
            // 571x360 window.
            newWidthPercent = maxHeight * 2 / 100f / (heightPercent / 100f) / width * 100f;
            widthPercent = newWidthPercent;
        }

        //如果是横屏，则高度不应超过百分之九十
        if (viewWidth > viewHeight) {
            float heightMaxRatio = 0.9f;
            float maxHeightPx = height * heightMaxRatio;

            // Caps the full window height at 90 percent of the view height by reducing the width
            // percent in the same way.
            if (width * widthPercent / 100f * heightPercent / 100f > maxHeightPx) {
                widthPercent = maxHeightPx / (heightPercent / 100f) / width * 100f;
            }
        }

        return buildRect(width, height, rectCenterXPercent, rectCenterYPercent, widthPercent,
                heightPercent);
    }

    /**
     * The result is truncated, so 1dp at density 2.625 gives 2px.
     */
    public int dpToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Prints the photo size, preview size and scan rectangle at fixed positions near the top left;
     * the fallback message appears only when all three are null.
     */
    public void drawDebugInfo(Canvas canvas) {
        if (!showAboutInfo) {
            return;
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30f);
        textPaint.setColor(0xff0000ff);

        int x = 5;
        if (takePhotoSize == null && scanPhotoSize == null && scanRectInPhoto == null) {
            canvas.drawText("something is null", x, 240f, textPaint);
            return;
        }

        if (takePhotoSize != null && scanPhotoSize != null) {
            canvas.drawText("Pic:" + takePhotoSize.toString(), x, 150f, textPaint);
            canvas.drawText("Pre:" + scanPhotoSize.toString(), x, 180, textPaint);
        }

        if (scanRectInPhoto != null) {
            canvas.drawText(scanRectInPhoto.toString(), x, 210, textPaint);
        }
    }

    /**
     * All four lines are always drawn, and sides not enabled by setAlignmentLine get alpha 0. Each
     * line runs between the corner arms, trimmed by cornerLength minus cornerOffset so it meets
     * them. Alpha is set after setColor because setColor replaces the alpha, and the last value
     * set here stays on the shared paint.
     */
    public void drawAlignmentLines(Canvas canvas) {
        if (!showAlignmentLine) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(alignmentColor);
        paint.setStrokeWidth(alignmentWidth);

        //draw left
        if (alignmentLeft) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
        canvas.drawLine(
                framingRect.left,
                framingRect.top + cornerLength - cornerOffset,
                framingRect.left,
                framingRect.bottom - cornerLength + cornerOffset,
                paint);

        //draw top
        if (showAlignmentTop) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
        canvas.drawLine(
                framingRect.left + cornerLength - cornerOffset,
                framingRect.top,
                framingRect.right - cornerLength + cornerOffset,
                framingRect.top,
                paint);

        //draw right
        if (alignmentRight) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
        canvas.drawLine(
                framingRect.right,
                framingRect.top + cornerLength - cornerOffset,
                framingRect.right,
                framingRect.bottom - cornerLength + cornerOffset,
                paint);

        //draw bottom
        if (alignmentBottom) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
        canvas.drawLine(
                framingRect.left + cornerLength - cornerOffset,
                framingRect.bottom,
                framingRect.right - cornerLength + cornerOffset,
                framingRect.bottom,
                paint);
    }

    public void drawFramingRect(Canvas canvas) {
        if (framingStrokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(framingColor);
            paint.setStrokeWidth(framingStrokeWidth);
            canvas.drawRect(framingRect, paint);
        }
    }

    /**
     * Draws two arms per corner, each pushed out by cornerOffset so the thick horizontal and
     * vertical strokes cover the corner point together. Example: cornerSize 6px gives offset 3,
     * and with cornerLength 40 the top-left horizontal arm runs from left-3 to left+37. Nothing is
     * drawn when cornerOffset is 0.
     */
    public void drawCorners(Canvas canvas) {
        if (cornerOffset > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(cornerColor);
            paint.setStrokeWidth(cornerSize);

            //左上角
            canvas.drawLine(framingRect.left - cornerOffset, framingRect.top,
                    framingRect.left - cornerOffset + cornerLength, framingRect.top, paint);
            canvas.drawLine(framingRect.left, framingRect.top - cornerOffset,
                    framingRect.left, framingRect.top - cornerOffset + cornerLength, paint);
            //右上角
            canvas.drawLine(framingRect.right + cornerOffset, framingRect.top,
                    framingRect.right + cornerOffset - cornerLength, framingRect.top, paint);
            canvas.drawLine(framingRect.right, framingRect.top - cornerOffset,
                    framingRect.right, framingRect.top - cornerOffset + cornerLength, paint);
            //左下角
            canvas.drawLine(framingRect.left - cornerOffset, framingRect.bottom,
                    framingRect.left - cornerOffset + cornerLength, framingRect.bottom, paint);
            canvas.drawLine(framingRect.left, framingRect.bottom + cornerOffset,
                    framingRect.left, framingRect.bottom + cornerOffset - cornerLength, paint);
            //右下角
            canvas.drawLine(framingRect.right + cornerOffset, framingRect.bottom,
                    framingRect.right + cornerOffset - cornerLength, framingRect.bottom, paint);
            canvas.drawLine(framingRect.right, framingRect.bottom + cornerOffset,
                    framingRect.right, framingRect.bottom + cornerOffset - cornerLength, paint);
        }
    }

    public int getRectCenterXPercent() {
        return rectCenterXPercent;
    }

    public int getRectCenterYPercent() {
        return rectCenterYPercent;
    }

    public int getRectLandscapeHeightPercentByWidth() {
        return rectLandscapeHeightPercentByWidth;
    }

    public int getRectLandscapeWidthPercent() {
        return rectLandscapeWidthPercent;
    }

    public int getRectPortraitHeightPercentByWidth() {
        return rectPortraitHeightPercentByWidth;
    }

    public int getRectPortraitWidthPercent() {
        return rectPortraitWidthPercent;
    }

    public PhotoSize getScanPhotoSize() {
        return scanPhotoSize;
    }

    public Rect getScanRectInPhoto() {
        return scanRectInPhoto;
    }

    public PhotoSize getTakePhotoSize() {
        return takePhotoSize;
    }

    public Bitmap getTipBitmapToRect() {
        return tipBitmap;
    }

    public int getmAlignmentColor() {
        return alignmentColor;
    }

    public int getmAlignmentWidth() {
        return alignmentWidth;
    }

    public int getmCornerColor() {
        return cornerColor;
    }

    public int getmCornerLength() {
        return cornerLength;
    }

    public int getmCornerSize() {
        return cornerSize;
    }

    public Rect getmFramingRect() {
        return framingRect;
    }

    public int getmMaskColor() {
        return maskColor;
    }

    public int getmScanLineColor() {
        return scanLineColor;
    }

    public int getmScanLineSize() {
        return scanLineSize;
    }

    public int getmTipTextColor() {
        return tipTextColor;
    }

    public int getmTipTextSize() {
        return tipTextSize;
    }

    /**
     * Draws the bitmap scaled so its longer side is a quarter of the window's longer side, inset
     * by cornerSize from the window's top-left.
     */
    public void drawDecodeBitmap(Canvas canvas) {
        if (decodeBitmap == null) {
            return;
        }

        int preSize = Math.max(decodeBitmap.getWidth(), decodeBitmap.getHeight());
        int rectSize = Math.max(framingRect.width(), framingRect.height());

        // Example: an 800px bitmap side and a 400px window side give ratio 2 and scale 0.125, so
        // the bitmap is drawn 100px long.
        float ratio = preSize / (float) rectSize;

        float scale = 0.25f / ratio;

        canvas.scale(scale, scale);
        Bitmap tempBitmap = decodeBitmap;
        Rect tempRect = framingRect;

        // Coordinates are divided by scale because the canvas is already scaled; after scaling
        // they land at framingRect.left + cornerSize and framingRect.top + cornerSize.
        canvas.drawBitmap(tempBitmap, (tempRect.left / scale) + (cornerSize / scale), (tempRect.top / scale) + (cornerSize / scale), null);
        canvas.scale(1.0f, 1.0f);
    }

    /**
     * Chooses the bitmap mask or the flat color mask; drawBitmapBackground also falls back to
     * drawMask when no bitmap is set.
     */
    public void drawBackground(Canvas canvas) {
        if (useBitmapMask) {
            drawBitmapBackground(canvas);
        } else {
            drawMask(canvas);
        }
    }

    public void drawBitmapBackground(Canvas canvas) {
        if (maskBitmap == null || !useBitmapMask) {
            drawMask(canvas);
            return;
        }
        // A fresh Paint keeps the CLEAR transfer mode off the shared paint.
        Paint paint = new Paint();
        Point p = new Point();
        p.x = canvas.getWidth();
        p.y = canvas.getHeight();
        Rect rect = new Rect(0, 0, p.x, p.y);
        // Stretches the mask bitmap over the whole canvas, then clears the window area to punch a
        // hole.
        canvas.drawBitmap(maskBitmap, null, rect, paint);

        //draw rect
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(framingRect, paint);
    }

    /**
     * Fills four bands around the window: full-width above and below, and side bands level with
     * it. The +1 offsets keep the window's right and bottom pixel rows unmasked. A mask color of 0
     * skips the mask entirely.
     */
    public void drawMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        if (maskColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(maskColor);
            canvas.drawRect(0, 0, width, framingRect.top, paint);
            canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);
            canvas.drawRect((framingRect.right + 1), framingRect.top, width, framingRect.bottom + 1, paint);
            canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);
        }
    }

    /**
     * The layout is built once with the canvas width and white 21px centered text, and is reused
     * until setPreOrPicSize clears it.
     */
    public void drawSizeText(Canvas canvas) {
        if (TextUtils.isEmpty(sizeText)) {
            return;
        }

        if (sizeTextLayout == null) {
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(21f);
            textPaint.setColor(0xffffffff);

            sizeTextLayout = new StaticLayout(sizeText,
                    textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f,
                    false);
        }

        canvas.save();

        float textX = 0f;
        // Placed 7px below the window; if that would overflow the canvas bottom, it moves inside
        // the window, 7px above its bottom edge.
        float textY = framingRect.bottom + 7;
        //再检查是否越界了

        if (textY > canvas.getHeight() - sizeTextLayout.getHeight()) {
            textY = framingRect.bottom - 7 - sizeTextLayout.getHeight();
        }

        // The translate is undone by restore so later helpers draw in normal coordinates.
        canvas.translate(textX, textY);
        sizeTextLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Chooses one of six looks based on horizontalScan and on which bitmaps are set: a growing
     * region slice, a stretched moving bitmap, or a plain filled bar.
     */
    public final void drawScanLine(Canvas canvas) {
        if (!showScanLine) {
            return;
        }

        //移动模式的扫码线以左上角为准
        //拉伸模式以右下角为准，拉伸高度或宽度

        paint.setAlpha(255);

        if (horizontalScan) {
            if (scanBitmapRegion != null) {
                //求得相对于大图的rect
                RectF rectF = new RectF();
                // Region mode: the destination spans from the window's left inset to the moving
                // edge, so it grows as scanLineXPhoto advances.
                rectF.left = framingRect.left + cornerOffset + 0.5f;
                rectF.top = framingRect.top + cornerOffset + scanLineMargin;
                rectF.right = scanLineXPhoto;
                rectF.bottom = framingRect.bottom - cornerOffset - scanLineMargin;

                Rect availableRect = new Rect();

                // Takes the rightmost slice of the region bitmap matching the destination width,
                // so the bitmap's right edge follows the scan edge.
                availableRect.left = (int) (scanBitmapRegion.getWidth() - rectF.width());
                availableRect.top = 0;
                availableRect.right = scanBitmapRegion.getWidth();
                availableRect.bottom = scanBitmapRegion.getHeight();

                //X的值在计算后有可能为负数
                if (availableRect.left < 0) {
                    availableRect.left = 0;
                    // When the destination is wider than the bitmap, it is narrowed to the bitmap
                    // width to avoid stretching. Example: bitmap 200 wide and destination 300 wide
                    // give left -100, so the source starts at 0 and the destination left becomes
                    // right-200.
                    rectF.left = rectF.right - availableRect.width();
                }

                canvas.drawBitmap(scanBitmapRegion, availableRect, rectF, paint);
            } else {
                if (scanBitmap != null) {
                    RectF rectF = new RectF();
                    // Bitmap mode: the bitmap keeps its own width and is stretched to the inset
                    // window height.
                    rectF.left = scanLineX;
                    rectF.top = framingRect.top + cornerOffset + scanLineMargin;
                    rectF.right = scanLineX + scanBitmap.getWidth();
                    rectF.bottom = framingRect.bottom - cornerOffset - scanLineMargin;

                    canvas.drawBitmap(scanBitmap, null, rectF, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(scanLineColor);
                    canvas.drawRect(
                            scanLineX,
                            framingRect.top + cornerOffset + scanLineMargin,
                            scanLineX + scanLineSize,
                            framingRect.bottom - cornerOffset - scanLineMargin,
                            paint);
                }
            }
        } else {
            if (scanBitmapRegion != null) {
                //求得相对于大图的rect
                RectF rectF = new RectF();
                rectF.left = framingRect.left + cornerOffset + scanLineMargin;
                rectF.top = framingRect.top + cornerOffset + 0.5f;
                rectF.right = framingRect.right - cornerOffset - scanLineMargin;
                rectF.bottom = scanLineYPhoto;

                Rect availableRect = new Rect();

                availableRect.left = 0;
                // Same approach vertically: the bottom rows of the bitmap are drawn, ending at the
                // moving edge scanLineYPhoto.
                availableRect.top = (int) (scanBitmapRegion.getHeight() - rectF.height());
                availableRect.right = scanBitmapRegion.getWidth();
                availableRect.bottom = scanBitmapRegion.getHeight();

                //top的值在计算后有可能为负数
                if (availableRect.top < 0) {
                    availableRect.top = 0;
                    rectF.top = rectF.bottom - availableRect.height();
                }

                canvas.drawBitmap(scanBitmapRegion, availableRect, rectF, paint);
            } else {
                if (scanBitmap != null) {
                    RectF rectF = new RectF();
                    rectF.left = framingRect.left + cornerOffset + scanLineMargin;
                    rectF.top = scanLineY;
                    rectF.right = framingRect.right - cornerOffset - scanLineMargin;
                    rectF.bottom = scanLineY + scanBitmap.getHeight();
                    canvas.drawBitmap(scanBitmap, null, rectF, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(scanLineColor);
                    canvas.drawRect(
                            framingRect.left + cornerOffset + scanLineMargin,
                            scanLineY,
                            framingRect.right - cornerOffset - scanLineMargin,
                            scanLineY + scanLineSize,
                            paint);
                }
            }
        }
    }

    /**
     * Stretches the tip bitmap to fill the window exactly.
     */
    public void drawTipBitmap(Canvas canvas) {
        if (tipBitmap == null || framingRect == null) {
            return;
        }
        //按framingRect的大小绘制提示图
        Paint paint1 = new Paint();

        Rect rect = new Rect(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);

        canvas.drawBitmap(tipBitmap, null, rect, paint1);
    }

    /**
     * The layout is built lazily from tipTextPaint at canvas width with centered alignment. The
     * text setters set it to null so it is rebuilt with new settings on the next draw.
     */
    public void drawTipText(Canvas canvas) {
        if (TextUtils.isEmpty(tipText)) {
            return;
        }
        if (tipLayout == null) {
            tipLayout = new StaticLayout(tipText, tipTextPaint, canvas.getWidth(),
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0,
                    true);
        }

        canvas.save();

        //优先绘制在顶部，超出则底部
        float textX = 0;
        // Places the text block 12px above the window; if that is above the canvas top, it goes
        // 12px inside the window instead.
        float textY = framingRect.top - 12 - tipLayout.getHeight();
        //再检查是否越界了
        if (textY < 0) {
            textY = framingRect.top + 12;
        }
        canvas.translate(textX, textY);
        tipLayout.draw(canvas);
        canvas.restore();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();

        int w;
        int h;

        // A canvas taller than wide uses the portrait percentages; square or wider canvases use
        // the landscape ones.
        if (viewHeight > viewWidth) {
            w = rectPortraitWidthPercent;
        } else {
            w = rectLandscapeWidthPercent;
        }

        if (viewHeight > viewWidth) {
            h = rectPortraitHeightPercentByWidth;
        } else {
            h = rectLandscapeHeightPercentByWidth;
        }

        // Recomputed on every frame, so percentage setters take effect at the next redraw without
        // extra calls.
        framingRect = computeScanRect(
                viewWidth,
                viewHeight,
                rectCenterXPercent,
                rectCenterYPercent,
                w,
                h);

        //绘制mask
        drawBackground(canvas);
        //绘制边框
        drawFramingRect(canvas);
        //绘制边角
        drawCorners(canvas);
        //绘制对齐线
        drawAlignmentLines(canvas);
        //绘制提示文字
        drawTipText(canvas);
        //绘制提示图
        drawTipBitmap(canvas);
        //绘制扫描线
        drawScanLine(canvas);
        //计算扫描线
        updateScanLine();

        //绘制测试版本提示
        drawVersionTip(canvas);

        drawDebugInfo(canvas);

        drawSizeText(canvas);

        drawDecodeBitmap(canvas);
    }

    public void drawVersionTip(Canvas canvas) {
        if (!showVersionTip) {
            return;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30f);
        textPaint.setColor(0xffff0000);

        int x = framingRect.left + 15;
        int y = framingRect.bottom - 20;
        canvas.drawText("当前为测试版本请勿上线（正式版自动隐藏）", x, y, textPaint);
    }

    /**
     * Sets default layout, colors and sizes; the dp and sp conversions need the context field, so
     * the constructor assigns it first.
     */
    public void initPaints() {
        rectCenterXPercent = 50;
        rectCenterYPercent = 45;
        rectPortraitWidthPercent = 85;
        rectPortraitHeightPercentByWidth = 63;
        rectLandscapeWidthPercent = 65;
        rectLandscapeHeightPercentByWidth = 63;

        maskColor = Color.parseColor("#88888888");

        paint = new Paint();
        paint.setAntiAlias(true);
        framingStrokeWidth = dpToPx(context, 1f);
        framingColor = 0xffffffff;
        cornerColor = 0xffffff00;
        cornerLength = dpToPx(context, 20f);
        cornerSize = dpToPx(context, 3f);
        // Half of cornerSize centers the corner strokes; later calls to setmCornerSize do not
        // recompute this value.
        cornerOffset = cornerSize * 1.0f / 2;

        showAlignmentLine = true;
        alignmentColor = 0xff00ff00;
        alignmentWidth = dpToPx(context, 2f);

        tipTextPaint = new TextPaint();
        tipTextPaint.setAntiAlias(true);
        tipText = null;
        tipTextSize = spToPx(context, 16f);
        tipTextColor = 0xffffffff;
        tipTextPaint.setTextSize(tipTextSize);
        tipTextPaint.setColor(tipTextColor);
    }

    /**
     * Advances the scan position for the next frame and schedules a redraw of the window area.
     * Returning early when the scan line is off or the window is empty ends the animation loop.
     * Bounce mode flips scanStep at a limit, while other modes jump back to the start. Example:
     * top 632, bottom 1167, offset 3, step 3 and size 3 start at 635 and reset to 635.5 once the
     * line passes 1161.
     */
    public final void updateScanLine() {
        if (!showScanLine) {
            return;
        }

        if (framingRect == null) {
            return;
        }
        if (framingRect.height() <= 0 || framingRect.width() <= 0) {
            return;
        }

        if (horizontalScan) {
            if (scanBitmapRegion == null) {
                // The initial 0 position lies outside the window, so it snaps to the inset left
                // edge on the first frame.
                if (scanLineX < framingRect.left) {
                    scanLineX = framingRect.left + cornerOffset;
                }
                scanLineX += scanStep;

                //将位图的宽度考虑进去，不得越界
                int bitmapWidth = scanLineSize;

                if (scanBitmap != null) {
                    bitmapWidth = scanBitmap.getWidth();
                }

                if (scanLineBounce) {
                    //如果越界了，就反转方向
                    if ((scanLineX + bitmapWidth > framingRect.right - cornerOffset) ||
                            (scanLineX < framingRect.left + cornerOffset)) {
                        // Only the direction changes, so the line can sit up to one step past the
                        // limit for a frame before moving back.
                        scanStep = -scanStep;
                    }
                } else {
                    //如果越界了，就从头开始
                    if (scanLineX + bitmapWidth > framingRect.right - cornerOffset) {
                        scanLineX = framingRect.left + cornerOffset + 0.5f;
                    }
                }
            } else {
                // Region mode grows the edge from its current value and wraps to the inset left
                // edge once it passes the right edge.
                scanLineXPhoto += scanStep;

                if (scanLineXPhoto > framingRect.right - cornerOffset) {
                    scanLineXPhoto = framingRect.left + cornerOffset + 0.5f;
                }
            }
        } else {
            if (scanBitmapRegion == null) {
                if (scanLineY < framingRect.top) {
                    scanLineY = framingRect.top + cornerOffset;
                }
                scanLineY += scanStep;

                int bitmapHeight = scanLineSize;

                if (scanBitmap != null) {
                    bitmapHeight = scanBitmap.getHeight();
                }

                if (scanLineBounce) {
                    //如果越界了，就反转方向
                    if ((scanLineY + bitmapHeight > framingRect.bottom - cornerOffset) ||
                            (scanLineY < framingRect.top + cornerOffset)) {
                        scanStep = -scanStep;
                    }
                } else {
                    //如果越界了，就从头开始
                    if (scanLineY + bitmapHeight > framingRect.bottom - cornerOffset) {
                        scanLineY = framingRect.top + cornerOffset + 0.5f;
                    }
                }
            } else {
                if (scanLineYPhoto < framingRect.top + cornerOffset) {
                    scanLineYPhoto = framingRect.top + cornerOffset + 0.5f;
                }
                scanLineYPhoto += scanStep;

                if (scanLineYPhoto > framingRect.bottom - cornerOffset) {
                    scanLineYPhoto = framingRect.top + cornerOffset + 0.5f;
                }
            }
        }

        long delay = scanDelay;
        // Invalidates only the window rectangle, yet onDraw redraws the whole overlay and calls
        // this method again, which keeps the loop going.
        postInvalidateDelayed(delay, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
    }

    public int spToPx(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }

    //上=1, 左=2, 下=4, 右=8,全包含为15
    public void setAlignmentLine(int i) {
        // Each bit enables one side; for example 5 shows top and bottom, and 15 shows all four
        // sides.
        showAlignmentTop = ((i & 1) == 1);
        alignmentLeft = ((i & 2) == 2);
        alignmentBottom = ((i & 4) == 4);
        alignmentRight = ((i & 8) == 8);
        postInvalidate();
    }

    public void setDecodeBitmap(Bitmap bitmap) {
        decodeBitmap = bitmap;
        postInvalidate();
    }

    public void setPreOrPicSize(String s) {
        sizeText = s;
        // Clears the cached layout so drawSizeText rebuilds it with the new text; no redraw is
        // requested here.
        sizeTextLayout = null;
    }

    public void setRectCenterXPercent(int i) {
        this.rectCenterXPercent = i;
    }

    public void setRectCenterYPercent(int i) {
        this.rectCenterYPercent = i;
    }

    public void setRectLandscapeHeightPercentByWidth(int i) {
        this.rectLandscapeHeightPercentByWidth = i;
    }

    public void setRectLandscapeWidthPercent(int i) {
        this.rectLandscapeWidthPercent = i;
    }

    public void setRectPortraitHeightPercentByWidth(int i) {
        this.rectPortraitHeightPercentByWidth = i;
    }

    public void setRectPortraitWidthPercent(int i) {
        this.rectPortraitWidthPercent = i;
    }

    public void setScanPhotoSize(PhotoSize photoSize) {
        this.scanPhotoSize = photoSize;
    }

    public void setScanRectInPhoto(Rect illusionScanRect) {
        this.scanRectInPhoto = illusionScanRect;
    }

    public void setShowAboutInfo(boolean b) {
        this.showAboutInfo = b;
    }

    public void setTakePhotoSize(PhotoSize photoSize) {
        this.takePhotoSize = photoSize;
    }

    public void setTipBitmapToRect(Bitmap bitmap) {
        this.tipBitmap = bitmap;
        postInvalidate();
    }

    public void setTipText(String s) {
        tipText = s;
        // Clears the cached layout so drawTipText rebuilds it; the text appears on the next
        // redraw.
        tipLayout = null;
    }

    public void setVersionTip(boolean b) {
        showVersionTip = b;
    }

    public void setmAlignmentColor(int i) {
        alignmentColor = i;
    }

    public void setmAlignmentWidth(int i) {
        alignmentWidth = i;
    }

    public void setmCornerColor(int i) {
        this.cornerColor = i;
    }

    public void setmCornerLength(int i) {
        this.cornerLength = i;
    }

    public void setmCornerSize(int i) {
        this.cornerSize = i;
    }

    public void setmIsShowAlignmentLine(boolean isShowAlignmentLine) {
        showAlignmentLine = isShowAlignmentLine;
    }

    public void setmIsShowScanLine(boolean isShowScanLine) {
        showScanLine = isShowScanLine;
    }

    public void setmMaskColor(int i) {
        this.maskColor = i;
    }

    public void setmScanLineColor(int i) {
        scanLineColor = i;
    }

    public void setmScanLineSize(int i) {
        scanLineSize = i;
    }

    public void setmTipTextColor(int i) {
        tipTextColor = i;
        // The color goes into tipTextPaint and the cached layout is dropped so the next
        // drawTipText rebuilds it with this color.
        tipTextPaint.setColor(i);
        tipLayout = null;
    }

    public void setmTipTextSize(int i) {
        tipTextSize = i;
        // Takes a pixel size, not sp, and applies it straight to tipTextPaint.
        tipTextPaint.setTextSize(i);
        tipLayout = null;
    }
}
