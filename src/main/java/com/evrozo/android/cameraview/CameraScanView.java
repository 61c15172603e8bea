/*
 * Draws a viewfinder overlay for a camera preview. Each onDraw recomputes the framing rectangle
 * from the view size and the percentage settings. It then paints a dimmed mask around that
 * rectangle, its border, corner marks, optional alignment lines, a tip text and bitmaps, an
 * animated scan line and optional debug text. One shared Paint is reconfigured by the drawing
 * steps, so each step sets its own style and colour before it draws. The scan line keeps itself
 * moving: each onDraw advances it and schedules the next redraw of the frame area after
 * scanLineDelay milliseconds. Setters change fields that are read at the next draw, and only some
 * of them request a redraw themselves.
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

import camera.support.PictureSize;

/**
 * This view is overlaid on top of the camera preview for rectangle screen. It
 * adds the viewfinder
 */

public class CameraScanView extends View {
    public Context context;

    /**
     * Converts density-independent pixels to pixels for the current display; the cast truncates,
     * so 1 dp at density 2.625 gives 2 px.
     */
    public int dpToPx(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Shared by the mask, border, corner, alignment and scan-line steps; each sets its style and
     * colour first because the previous step leaves its own settings on it.
     */
    public Paint paint;

    /**
     * 扫描框绘制
     */
    public int cornerColor;//横竖线颜色
    public int cornerLength;//角标竖边长度
    public int cornerSize;//角标边宽度
    public int maskColor;//遮罩颜色
    public int framingLineWidth; // 扫描框边框宽度
    public int framingLineColor; // 扫描框边框颜色
    /**
     * Half of cornerSize, derived in initDefaults. Corner strokes are shifted by it so the
     * horizontal and vertical strokes of a corner meet flush, and the scan line keeps this
     * distance from the frame edges.
     */
    public float cornerOffset;
    /**
     * Recomputed at the start of every onDraw and null until the first draw.
     */
    public Rect framingRect;
    // 扫描框中的中间线的宽度
    public int scanLineSize = 3;
    // 扫描框中的中间线的与扫描框左右的间隙
    public int scanLinePadding;
    // 扫描框中的中间线的颜色
    public int scanLineColor = 0xFF00FF00;
    // 扫描线步进距离
    public int scanLineStep = 3;
    // 每一个扫描步进移动休眠时间
    public int scanLineDelay = 5;
    /**
     * Current scan line position in pixels; it starts at 0, and updateScanLine lifts it to the
     * frame edge before advancing it.
     */
    public float scanLineY;
    public float scanLineX;
    // 扫描线是否水平
    public boolean scanHorizontal = false;
    public Bitmap scanLineBitmap;
    //是否显示扫描线
    public boolean showScanLine = false;
    /**
     * When true the line reverses at the frame edges by negating scanLineStep; when false it jumps
     * back to the starting edge.
     */
    public boolean scanLineBounce;
    /**
     * When set, a growing slice of this bitmap is drawn instead of a moving line, with its leading
     * edge at scanProgressX or scanProgressY.
     */
    public Bitmap scanProgressBitmap;
    public float scanProgressY;//存前一帧的y坐标
    public float scanProgressX;

    /**
     * Makes drawBackground use drawMaskWithBitmap instead of the plain mask colour.
     */
    public boolean useMaskBitmap = false;
    public Bitmap maskBitmap;
    public Bitmap tipBitmap;

    /**
     * 屏幕占比，用于计算扫描框位置
     */
    public int rectCenterXPercent;//位置X
    public int rectCenterYPercent;//位置Y

    /**
     * The height percentages below are fractions of the frame width, not of the view height; see
     * buildRect.
     */
    public int rectPortraitWidthPercent;//竖屏扫描框 宽
    public int rectPortraitHeightPercent;//竖屏扫描框 高
    public int rectLandscapeWidthPercent;//横屏扫描框 宽
    public int rectLandscapeHeightPercent;//横屏扫描框 高

    //是否显示对齐线
    public boolean showAlignmentLine;
    //是否显示顶部对齐线
    public boolean showTopAlignmentLine = false;
    //是否显示左部对齐线
    public boolean showLeftAlignmentLine = false;
    //是否显示底部对齐线
    public boolean showBottomAlignmentLine = false;
    //是否显示右部对齐线
    public boolean showRightAlignmentLine = false;
    //对齐线颜色
    public int alignmentColor;
    //对齐线宽度
    public int alignmentWidth;

    /**
     * Refreshed by onDraw before computeScanRect, which reads them to decide whether the landscape
     * height cap applies.
     */
    public int viewWidth;
    public int viewHeight;

    public PictureSize takePhotoSize;//拍照图片尺寸
    public PictureSize scanPhotoSize;//实时预览图片尺寸
    /**
     * 识别范围（图片实际尺寸）
     */
    public Rect scanRectInPhoto;//识别区域在图片上位置
    //展示识别图片
    public Bitmap decodeBitmap;
    //展示识别状态
    public String tipText;
    /**
     * Cached layout of tipText; set to null whenever the text or the text size changes, so
     * drawTipText rebuilds it.
     */
    public StaticLayout tipLayout;
    public TextPaint tipPaint;
    //文字大小
    public int tipTextSize;
    //文字颜色
    public int tipTextColor;

    //显示详细信息
    public boolean showAboutInfo;
    //显示版本信息
    public boolean showVersionTip = true;
    /**
     * Printed as the first debug line by drawDebugInfo.
     */
    public String useCameraType = "none";

    public CameraScanView(Context context) {
        super(context);
        this.context = context;
        initDefaults();
    }

    /**
     * Sets the layout percentages, colours and pixel sizes; the dp and sp conversions need
     * context, which the constructor assigns before calling this.
     */
    public void initDefaults() {
        rectCenterXPercent = 50;
        rectCenterYPercent = 45;

        rectPortraitWidthPercent = 85;
        rectPortraitHeightPercent = 63;
        rectLandscapeWidthPercent = 65;
        rectLandscapeHeightPercent = 63;

        maskColor = Color.parseColor("#88888888");

        paint = new Paint();
        paint.setAntiAlias(true);

        framingLineWidth = dpToPx(context, 1);
        framingLineColor = Color.WHITE;
        cornerColor = 0xffffff00;
        cornerLength = dpToPx(context, 20);
        cornerSize = dpToPx(context, 3);
        // With a 3 dp corner at density 3, cornerSize is 9 px and cornerOffset is 4.5.
        cornerOffset = cornerSize * 1f / 2;

        showAlignmentLine = true;
        alignmentColor = Color.GREEN;
        alignmentWidth = dpToPx(context, 2);

        tipPaint = new TextPaint();
        tipPaint.setAntiAlias(true);
        tipText = null;
        tipTextSize = spToPx(context, 16);
        tipTextColor = Color.WHITE;
        tipPaint.setTextSize(tipTextSize);//设置字体大小
        tipPaint.setColor(tipTextColor);//设置字体颜色
    }

    public int spToPx(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds a rectangle centred at the given percentages of width and height. Its width is
     * rectWidthPercent of the view width, and its height is rectHeightPercent of that frame width.
     * For 1080x1920 with centre 50/45, width 85 and height 63: centre x is 540 and the width is
     * 918, so left is 81 and right is 999. The half height is 63*918/100/2 = 289.17 around centre
     * y 864, giving top 574 and bottom 1153 after truncation.
     */
    public final Rect buildRect(final int width, final int height
            , final float rectCenterXPercent, final float rectCenterYPercent
            , final float rectWidthPercent, final float rectHeightPercent) {
        Rect rect = new Rect();

        // 计算扫描框的左边
        float mid = width * rectCenterXPercent / 100;
        float rectWidth = width * rectWidthPercent / 100;

        float left = mid - rectWidth / 2;
        float right = mid + rectWidth / 2;

        // Right and bottom are clamped to the view, and top and left to 0; a clamped rectangle is
        // no longer centred.
        if (right > width) {
            right = width;
        }

        float heightH = rectHeightPercent * rectWidth / 100 / 2;

        float midH = height * rectCenterYPercent / 100;

        float top = midH - heightH;
        float bottom = midH + heightH;

        if (top < 0) {
            top = 0;
        }
        if (bottom > height) {
            bottom = height;
        }

        if (left < 0) {
            rect.left = 0;
        } else {
            rect.left = (int) left;
        }
        rect.top = (int) top;
        rect.right = (int) right;
        rect.bottom = (int) bottom;

        return rect;
    }

    /**
     * Fits the requested frame into the scan area before buildRect. It returns an empty rectangle
     * for non-positive sizes or percentages. It then narrows the width so the frame cannot cross
     * the nearer side edge, and narrows it again so the height cannot cross the nearer top or
     * bottom edge. Because the height is a fraction of the width, every limit is applied by
     * reducing widthPercent.
     */
    public Rect computeScanRect(int scanWidth, int scanHeight
            , float centerXPercent, float centerYPercent, float widthPercent, float heightPercent) {
        Rect rectScan = new Rect();

        if (scanWidth <= 0 || scanHeight <= 0) {
            return rectScan;
        }

        if (centerXPercent <= 0 || centerYPercent <= 0
                || widthPercent <= 0 || heightPercent <= 0) {
            return rectScan;
        }

        //分别计算扫描框到左右边界，上下边界距离
        float horizontalMargin = centerXPercent > 50f ?
                (100f - centerXPercent) : centerXPercent;
        //宽度百分比最多为 horizontalMargin*2
        float maxWidthPercent = horizontalMargin * 2f;
        //计算实际宽度百分比，确保扫描框不越界
        if (widthPercent > maxWidthPercent) {
            // A centre at 30 leaves 30% to the left edge, so the width is capped at 60%.
            widthPercent = maxWidthPercent;
        }

        //纵向
        float verticalMargin = centerYPercent > 50f ?
                (100f - centerYPercent) : centerYPercent;
        // This is the vertical margin in pixels times 100, hence the divisions by 100 below.
        float tmpHeight = (float) (scanHeight * verticalMargin);
        // If the half height exceeds the margin, the width is solved so that the half height
        // equals it. For 1920x1080 with centre y 45, width 65 and height 100, the half height 624
        // exceeds 486, so widthPercent becomes 972/1920*100 = 50.625.
        if (scanWidth * widthPercent / 100 * heightPercent / 100 / 2 > tmpHeight / 100) {
            widthPercent = (tmpHeight * 2f / 100) / (heightPercent / 100) / (float) scanWidth * 100f;
        }

        // In landscape the full frame height is also capped at 90% of the scan height. In the
        // example above the height of 972 equals this cap, so nothing changes.
        if (viewWidth > viewHeight) {
            //横屏时，扫描框高度不超过视图高度的90%
            tmpHeight = (float) (scanHeight * 0.9f);
            if (scanWidth * widthPercent / 100 * heightPercent / 100 > tmpHeight) {
                widthPercent = (tmpHeight) / (heightPercent / 100) / (float) scanWidth * 100f;
            }
        }

        return buildRect(scanWidth, scanHeight, centerXPercent, centerYPercent, widthPercent, heightPercent);
    }

    /**
     * Draws the four edges between the corner marks. Each edge is drawn every time, with alpha 0
     * when its flag is off, so the paint can be left fully transparent for the next step.
     */
    public void drawAlignmentLines(Canvas canvas) {
        if (showAlignmentLine == false) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(alignmentColor);
        paint.setStrokeWidth(alignmentWidth);

        //左侧对正线
        if (showLeftAlignmentLine) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
        // Spans from the end of the top corner mark to the start of the bottom one, overlapping
        // each by cornerOffset.
        canvas.drawLine(framingRect.left, framingRect.top + cornerLength - cornerOffset,
                framingRect.left, framingRect.bottom - cornerLength + cornerOffset, paint);

        //顶部
        if (showTopAlignmentLine) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
        canvas.drawLine(framingRect.left + cornerLength - cornerOffset, framingRect.top,
                framingRect.right - cornerLength + cornerOffset, framingRect.top, paint);

        //右侧
        if (showRightAlignmentLine) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
        canvas.drawLine(framingRect.right, framingRect.top + cornerLength - cornerOffset,
                framingRect.right, framingRect.bottom - cornerLength + cornerOffset, paint);

        //底部
        if (showBottomAlignmentLine) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
        canvas.drawLine(framingRect.left + cornerLength - cornerOffset, framingRect.bottom,
                framingRect.right - cornerLength + cornerOffset, framingRect.bottom, paint);
    }

    /**
     * Strokes the frame outline only when framingLineWidth is positive.
     */
    public void drawFramingRect(Canvas canvas) {
        if (framingLineWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(framingLineColor);
            paint.setStrokeWidth(framingLineWidth);
            canvas.drawRect(framingRect, paint);
            return;
        }
    }

    /**
     * Shows decodeBitmap inside the frame's top-left corner, scaled so its longer side is a
     * quarter of the frame's longer side. An 800 px bitmap in a 918 px frame gets scale
     * 0.25/(800/918) = 0.287, so it is drawn 229.5 px long.
     */
    public void drawDecodeBitmap(Canvas canvas) {
        if (decodeBitmap == null) {
            return;
        }
        //图片大的边长
        float bitmapLongSide = Math.max(decodeBitmap.getWidth(), decodeBitmap.getHeight());
        //扫描框大的边长
        float frameLongSide = Math.max(framingRect.width(), framingRect.height());
        //显示比例
        float scale = 0.25f / (bitmapLongSide / frameLongSide);//给点空余

        canvas.save();
        canvas.scale(scale, scale);
        // Coordinates are divided by scale because they are given in the scaled canvas space. The
        // bitmap then lands cornerSize past the frame's top-left corner.
        canvas.drawBitmap(decodeBitmap, framingRect.left / scale + cornerSize / scale, framingRect.top / scale + cornerSize / scale, null);

        canvas.restore();
    }

    /**
     * Draws two strokes per corner, each cornerLength long, centred on the frame edge and extended
     * outwards by cornerOffset so the strokes cover the corner square. Nothing is drawn when
     * cornerOffset is 0.
     */
    public void drawCornerMarks(Canvas canvas) {
        if (cornerOffset > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(cornerColor);
            paint.setStrokeWidth(cornerSize);

            canvas.drawLine(framingRect.left - cornerOffset, framingRect.top, framingRect.left - cornerOffset + cornerLength, framingRect.top, paint);
            canvas.drawLine(framingRect.left, framingRect.top - cornerOffset, framingRect.left, framingRect.top - cornerOffset + cornerLength, paint);
            canvas.drawLine(framingRect.right + cornerOffset, framingRect.top, framingRect.right + cornerOffset - cornerLength, framingRect.top, paint);
            canvas.drawLine(framingRect.right, framingRect.top - cornerOffset, framingRect.right, framingRect.top - cornerOffset + cornerLength, paint);
            canvas.drawLine(framingRect.left - cornerOffset, framingRect.bottom, framingRect.left - cornerOffset + cornerLength, framingRect.bottom, paint);
            canvas.drawLine(framingRect.left, framingRect.bottom + cornerOffset, framingRect.left, framingRect.bottom + cornerOffset - cornerLength, paint);
            canvas.drawLine(framingRect.right + cornerOffset, framingRect.bottom, framingRect.right + cornerOffset - cornerLength, framingRect.bottom, paint);
            canvas.drawLine(framingRect.right, framingRect.bottom + cornerOffset, framingRect.right, framingRect.bottom + cornerOffset - cornerLength, paint);
        }
    }

    /**
     * Advances the scan animation by one step and schedules the next redraw of the frame area
     * after scanLineDelay ms. Returning early, when the line is hidden or the frame is empty,
     * stops the loop. It runs after drawScanLine in onDraw, so the new position appears in the
     * next frame.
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
        if (scanHorizontal) {
            if (scanProgressBitmap == null) {
                // Because the position starts at 0, the first call places the line on the frame's
                // left edge.
                if (scanLineX < framingRect.left) {
                    scanLineX = framingRect.left;
                }
                scanLineX += scanLineStep;
                int lineSize = scanLineSize;
                if (scanLineBitmap != null) {
                    lineSize = scanLineBitmap.getWidth();
                }
                // Bounce compares the far edge of the line, including the bitmap width, with the
                // inner frame edge and flips the sign of the step; the flipped sign persists in
                // scanLineStep.
                if (scanLineBounce) {
                    //左右移动，自动翻转
                    if ((scanLineStep > 0 && (scanLineX + lineSize) > framingRect.right - cornerOffset)
                            || (scanLineStep < 0 && scanLineX < framingRect.left + cornerOffset)) {
                        scanLineStep = -scanLineStep;
                    }
                } else {
                    if ((scanLineX + lineSize) > framingRect.right - cornerOffset) {
                        scanLineX = framingRect.left + cornerOffset + 0.5f;
                    }
                }
            } else {
                // The progress edge wraps back to the frame start once it passes the inner right
                // edge, which resets the slice drawn by drawScanLine.
                scanProgressX += scanLineStep;
                if (scanProgressX > framingRect.right - cornerOffset) {
                    scanProgressX = framingRect.left + cornerOffset + 0.5f;
                }
            }

        } else {
            if (scanProgressBitmap == null) {
                if (scanLineY < framingRect.top) {
                    scanLineY = framingRect.top;
                }
                scanLineY += scanLineStep;
                int lineSize = scanLineSize;
                if (scanLineBitmap != null) {
                    lineSize = scanLineBitmap.getHeight();
                }
                if (scanLineBounce) {
                    //上下移动，自动翻转
                    if ((scanLineStep > 0 && (scanLineY + lineSize) > framingRect.bottom - cornerOffset)
                            || (scanLineStep < 0 && scanLineY < framingRect.top + cornerOffset)) {
                        scanLineStep = -scanLineStep;
                    }
                } else {
                    // With top 574, bottom 1153, offset 4.5, step 3 and size 3, the line moves
                    // 577, 580 and so on. Once Y+3 exceeds 1148.5 it restarts at 579.
                    if ((scanLineY + lineSize) > framingRect.bottom - cornerOffset) {
                        scanLineY = framingRect.top + cornerOffset + 0.5f;
                    }
                }
            } else {
                scanProgressY += scanLineStep;
                if (scanProgressY > framingRect.bottom - cornerOffset) {
                    scanProgressY = framingRect.top + cornerOffset + 0.5f;
                }
            }

        }

        // Invalidates only the frame rectangle; this call is what keeps onDraw repeating while the
        // scan line is shown.
        postInvalidateDelayed(scanLineDelay, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
    }

    public void drawBackground(Canvas canvas) {
        if (useMaskBitmap) {
            drawMaskWithBitmap(canvas);
        } else {
            drawMaskColor(canvas);
        }
    }

    /**
     * Stretches maskBitmap over the whole canvas, then clears the frame rectangle to transparent
     * with a CLEAR transfer mode so the preview shows through. It falls back to the plain colour
     * when there is no bitmap.
     */
    public void drawMaskWithBitmap(Canvas canvas) {
        if (maskBitmap == null || useMaskBitmap == false) {
            drawMaskColor(canvas);
            return;
        }
        // A local paint keeps the CLEAR mode off the shared paint used by later steps.
        Paint paint = new Paint();
        Point point = new Point();
        point.x = canvas.getWidth();
        point.y = canvas.getHeight();
        canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, point.x, point.y), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(framingRect, paint);
    }

    /**
     * Covers everything outside the frame with four filled bands: a full-width top band, a left
     * strip, a right strip starting one pixel right of the frame, and a full-width bottom band
     * below it. A maskColor of 0 skips the mask.
     */
    public void drawMaskColor(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        if (maskColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(maskColor);
            canvas.drawRect(0, 0, width, framingRect.top, paint);
            canvas.drawRect(0, framingRect.top, framingRect.left,
                    framingRect.bottom + 1, paint);
            canvas.drawRect(framingRect.right + 1, framingRect.top, width,
                    framingRect.bottom + 1, paint);
            canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);
        }
    }

    /**
     * Draws tipText centred across the canvas width, just above the frame. The layout is built
     * once and reused until setTipText or setmTipTextSize clears it.
     */
    public void drawTipText(Canvas canvas) {
        if (TextUtils.isEmpty(tipText)) {
            return;
        }
        if (tipLayout == null) {
            tipLayout = new StaticLayout(tipText, tipPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, (float) 1.0, (float) 0.0, true);
        }
        canvas.save();

        // Places the text 12 px above the frame: with top 574 and a 60 px layout it starts at 502.
        // If that goes above the canvas, as top 30 giving -42 does, it is placed 12 px inside the
        // frame instead.
        int tranY = framingRect.top - 12 - tipLayout.getHeight();

        if (tranY < 0) {
            tranY = framingRect.top + 12;
        }

        canvas.translate(0, tranY);

        tipLayout.draw(canvas);

        canvas.restore();
    }

    /**
     * 扫描线绘制
     */
    public final void drawScanLine(Canvas canvas) {
        if (!showScanLine) {
            return;
        }
        // The alignment lines may have left alpha at 0. Restoring it matters for the bitmap
        // branches, which do not set a colour.
        paint.setAlpha(255);

        if (scanHorizontal) {
            if (scanProgressBitmap != null) {
                // The horizontal progress slice spans from the inner left edge to scanProgressX.
                RectF dstRect = new RectF(framingRect.left + cornerOffset + 0.5f, framingRect.top + cornerOffset + scanLinePadding,
                        scanProgressX, framingRect.bottom - cornerOffset - scanLinePadding);
                // The source is the right-hand part of the bitmap, as wide as the slice, so the
                // bitmap's right edge follows the moving edge.
                Rect srcRect = new Rect((int) (scanProgressBitmap.getWidth() - dstRect.width()), 0,
                        scanProgressBitmap.getWidth(), scanProgressBitmap.getHeight()
                );
                // If the slice is wider than the bitmap, the whole bitmap is drawn at its own
                // width, ending at the moving edge.
                if (srcRect.left < 0) {
                    srcRect.left = 0;
                    dstRect.left = dstRect.right - srcRect.width();
                }
                canvas.drawBitmap(scanProgressBitmap, srcRect, dstRect, paint);
            } else {
                if (scanLineBitmap != null) {
                    // The line bitmap keeps its own width and is stretched across the frame height
                    // inside the corner and padding insets.
                    RectF rectF = new RectF(scanLineX, framingRect.top + cornerOffset + scanLinePadding,
                            scanLineX + scanLineBitmap.getWidth(), framingRect.bottom - cornerOffset - scanLinePadding);
                    canvas.drawBitmap(scanLineBitmap, null, rectF, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(scanLineColor);
                    canvas.drawRect(scanLineX, framingRect.top + cornerOffset + scanLinePadding
                            , scanLineX + scanLineSize, framingRect.bottom - cornerOffset - scanLinePadding, paint);
                }
            }
        } else {
            if (scanProgressBitmap != null) {
                RectF dstRect = new RectF(framingRect.left + cornerOffset + scanLinePadding, framingRect.top + cornerOffset + 0.5f,
                        framingRect.right - cornerOffset - scanLinePadding, scanProgressY);
                // Vertical analogue: the bottom part of the bitmap, as tall as the slice. With a
                // 200 px bitmap and a 300 px slice the source top would be -100, so it is clamped
                // to 0 and the slice top moves to 200 px above scanProgressY.
                Rect srcRect = new Rect(0, (int) (scanProgressBitmap.getHeight() - dstRect.height()),
                        scanProgressBitmap.getWidth(), scanProgressBitmap.getHeight()
                );
                if (srcRect.top < 0) {
                    srcRect.top = 0;
                    dstRect.top = dstRect.bottom - srcRect.height();
                }
                canvas.drawBitmap(scanProgressBitmap, srcRect, dstRect, paint);
            } else {
                if (scanLineBitmap != null) {
                    RectF rectF = new RectF(framingRect.left + cornerOffset + scanLinePadding, scanLineY
                            , framingRect.right - cornerOffset - scanLinePadding, scanLineY + scanLineBitmap.getHeight());
                    canvas.drawBitmap(scanLineBitmap, null, rectF, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(scanLineColor);
                    canvas.drawRect(framingRect.left + cornerOffset + scanLinePadding, scanLineY
                            , framingRect.right - cornerOffset - scanLinePadding, scanLineY + scanLineSize, paint);
                }
            }
        }
    }

    /**
     * Allocations happen each frame in computeScanRect and in several draw steps; the annotation
     * silences the lint warning about them.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        //竖屏用竖屏比例，否则用横屏比例
        int frameWidthPercent = viewHeight > viewWidth ? rectPortraitWidthPercent : rectLandscapeWidthPercent;
        // A square view counts as landscape, because portrait requires viewHeight to be strictly
        // larger.
        int frameHeightPercent = viewHeight > viewWidth ? rectPortraitHeightPercent : rectLandscapeHeightPercent;
        // Must run before the draw steps, which all read framingRect.
        framingRect = computeScanRect(this.viewWidth, this.viewHeight,
                //相对于大小百分比
                rectCenterXPercent, rectCenterYPercent,
                frameWidthPercent,
                frameHeightPercent);

        /**背景*/
        drawBackground(canvas);
        /**扫描框*/
        drawFramingRect(canvas);
        /**扫描框4角*/
        drawCornerMarks(canvas);
        /** 对正线 */
        drawAlignmentLines(canvas);

        //绘制识别文字提示
        drawTipText(canvas);
        //绘制提示Bitmap
        drawTipBitmap(canvas);
        /**绘制扫描线*/
        drawScanLine(canvas);
        /**扫描线显示更新*/
        updateScanLine();

        //测试版本
        drawVersionTip(canvas);

        drawDebugInfo(canvas);

        // Kept last: the scale applied inside is restored before it returns.
        drawDecodeBitmap(canvas);
    }

    /**
     * Stretches tipBitmap to fill the frame rectangle, over the mask and corners but under the
     * scan line.
     */
    public void drawTipBitmap(Canvas canvas) {
        if (tipBitmap != null) {
            if (framingRect != null) {
                Paint paint = new Paint();
                canvas.drawBitmap(tipBitmap, null
                        , new Rect(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom), paint);
            }
        }
    }

    /**
     * Shown by default because showVersionTip starts true; setVersionTip(false) hides it. It draws
     * red 30 px text 15 px inside the frame's left edge and 20 px above its bottom.
     */
    public void drawVersionTip(Canvas canvas) {
        if (!showVersionTip) {
            return;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30);
        textPaint.setColor(Color.RED);

        canvas.drawText("当前为测试版本请勿上线（正式版自动隐藏）", framingRect.left + 15,
                framingRect.bottom - 20, textPaint);
    }

    /**
     * 绘制关键数据
     */
    public void drawDebugInfo(Canvas canvas) {
        if (!showAboutInfo) {
            return;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30);
        textPaint.setColor(Color.LTGRAY);

        // Text rows are 30 px apart, starting 90 dp from the top.
        int left = dpToPx(this.context, 5);
        int top = dpToPx(this.context, 90);

        // The camera type and both sizes print only when both sizes are set, and the rectangle
        // prints on the fourth row when it is set. When all three are null, a notice goes on the
        // fifth row; with just one size and no rectangle, nothing prints.
        if ((takePhotoSize != null || scanPhotoSize != null) || scanRectInPhoto != null) {
            if (takePhotoSize != null && scanPhotoSize != null) {
                canvas.drawText(useCameraType, left, top, textPaint);
                canvas.drawText("Pic:" + takePhotoSize.toString(), left, top + 30, textPaint);
                canvas.drawText("Pre:" + scanPhotoSize.toString(), left, top + 60, textPaint);
            }
            if (scanRectInPhoto != null) {
                top += 90;
                canvas.drawText(scanRectInPhoto.toString(), left, top, textPaint);
            }
        } else {
            top += 120;
            canvas.drawText("something is null", left, top, textPaint);
        }
    }

    public Bitmap getTipBitmapToRect() {
        return tipBitmap;
    }

    public String getUseCameraType() {
        return useCameraType;
    }

    public void setPreOrPicSize(String sizeType) {
    }

    //设置占比
    public int getRectCenterXPercent() {
        return rectCenterXPercent;
    }

    /**
     * 中心X位置占比，百分比
     */
    public void setRectCenterXPercent(int rectCenterXPercent) {
        this.rectCenterXPercent = rectCenterXPercent;
    }

    public int getRectCenterYPercent() {
        return rectCenterYPercent;
    }

    /**
     * 中心Y位置占比，百分比
     */
    public void setRectCenterYPercent(int rectCenterYPercent) {
        this.rectCenterYPercent = rectCenterYPercent;
    }

    /**
     * Height of the landscape frame as a percentage of the frame width; it is read at the next
     * onDraw.
     */
    public int getRectLandscapeHeightPercentByWidth() {
        return rectLandscapeHeightPercent;
    }

    /**
     * 横屏情况下扫描框高
     */
    public void setRectLandscapeHeightPercentByWidth(int rectLandscapeHeightPercent) {
        this.rectLandscapeHeightPercent = rectLandscapeHeightPercent;
    }

    public int getRectLandscapeWidthPercent() {
        return rectLandscapeWidthPercent;
    }

    /**
     * 横屏情况下扫描框宽
     */
    public void setRectLandscapeWidthPercent(int rectLandscapeWidthPercent) {
        this.rectLandscapeWidthPercent = rectLandscapeWidthPercent;
    }

    public int getRectPortraitHeightPercentByWidth() {
        return rectPortraitHeightPercent;
    }

    /**
     * 竖屏情况下扫描框高
     */
    public void setRectPortraitHeightPercentByWidth(int rectPortraitHeightPercent) {
        this.rectPortraitHeightPercent = rectPortraitHeightPercent;
    }

    public int getRectPortraitWidthPercent() {
        return rectPortraitWidthPercent;
    }

    /**
     * 竖屏情况下扫描框宽
     */
    public void setRectPortraitWidthPercent(int rectPortraitWidthPercent) {
        this.rectPortraitWidthPercent = rectPortraitWidthPercent;
    }

    public PictureSize getScanPhotoSize() {
        return scanPhotoSize;
    }

    /**
     * Requests a redraw so the debug text shows the new size.
     */
    public void setScanPhotoSize(PictureSize scanPhotoSize) {
        this.scanPhotoSize = scanPhotoSize;
        //更新显示
        postInvalidate();
    }

    public Rect getScanRectInPhoto() {
        return scanRectInPhoto;
    }

    /**
     * Does not request a redraw; the value shows at the next draw.
     */
    public void setScanRectInPhoto(Rect scanRectInPhoto) {
        this.scanRectInPhoto = scanRectInPhoto;
    }

    public void setShowAboutInfo(boolean showAboutInfo) {
        this.showAboutInfo = showAboutInfo;
    }

    public PictureSize getTakePhotoSize() {
        return takePhotoSize;
    }

    public void setTakePhotoSize(PictureSize takePhotoSize) {
        this.takePhotoSize = takePhotoSize;
        //更新显示
        postInvalidate();
    }

    public void setTipBitmapToRect(Bitmap tipBitmap) {
        this.tipBitmap = tipBitmap;
        //更新显示
        postInvalidate();
    }

    public void setUseCameraType(String useCameraType) {
        this.useCameraType = useCameraType;
    }

    /**
     * 识别结果提示
     */
    public void setTipText(String text) {
        this.tipText = text;
        this.tipLayout = null;
    }

    public void setVersionTip(boolean versionTip) {
        this.showVersionTip = versionTip;
    }

    public int getmAlignmentColor() {
        return alignmentColor;
    }

    /**
     * 设置对齐线颜色边框颜色
     */
    public void setmAlignmentColor(int mAlignmentColor) {
        this.alignmentColor = mAlignmentColor;
    }

    public int getmAlignmentWidth() {
        return alignmentWidth;
    }

    /**
     * 设置对齐线宽度
     */
    public void setmAlignmentWidth(int mAlignmentWidth) {
        this.alignmentWidth = mAlignmentWidth;
    }

    public int getmCornerColor() {
        return cornerColor;
    }

    /**
     * 设置扫描框横竖边框颜色
     */
    public void setmCornerColor(int mCornerColor) {
        this.cornerColor = mCornerColor;
    }

    public int getmCornerLength() {
        return cornerLength;
    }

    /**
     * 设置扫描框角标长度
     */
    public void setmCornerLength(int mCornerLength) {
        this.cornerLength = mCornerLength;
    }

    public int getmCornerSize() {
        return cornerSize;
    }

    /**
     * 设置扫描框角标边宽度
     */
    public void setmCornerSize(int mCornerSize) {
        this.cornerSize = mCornerSize;
    }

    public int getmMaskColor() {
        return maskColor;
    }

    /**
     * 设置扫描框遮罩颜色
     */
    public void setmMaskColor(int mMaskColor) {
        this.maskColor = mMaskColor;
    }

    /**
     * The rectangle from the last onDraw in view pixels, or null before the first draw.
     */
    public Rect getmFramingRect() {
        return framingRect;
    }

    public int getmScanLineColor() {
        return scanLineColor;
    }

    public void setmScanLineColor(int mScanLineColor) {
        this.scanLineColor = mScanLineColor;
    }

    public int getmScanLineSize() {
        return scanLineSize;
    }

    public void setmScanLineSize(int mScanLineSize) {
        this.scanLineSize = mScanLineSize;
    }

    /**
     * 设置对齐线显示
     */
    public void setmIsShowAlignmentLine(boolean mIsShowAlignmentLine) {
        this.showAlignmentLine = mIsShowAlignmentLine;
    }

    /**
     * 设置扫描线显示
     */
    public void setmIsShowScanLine(boolean mIsShowScanLine) {
        // Does not post a redraw; the animation loop starts at the next onDraw.
        this.showScanLine = mIsShowScanLine;
    }

    public int getmTipTextColor() {
        return tipTextColor;
    }

    /**
     * 设置提示文字颜色
     */
    public void setmTipTextColor(int mTipTextColor) {
        // The cached layout is kept; only the paint colour changes.
        this.tipTextColor = mTipTextColor;
        tipPaint.setColor(mTipTextColor);
    }

    public int getmTipTextSize() {
        return tipTextSize;
    }

    /**
     * 设置提示文字大小
     */
    public void setmTipTextSize(int mTipTextSize) {
        this.tipTextSize = mTipTextSize;
        tipPaint.setTextSize(mTipTextSize);
        this.tipLayout = null;
    }

    /**
     * Requests a redraw so drawDecodeBitmap shows the new bitmap in the frame corner.
     */
    public void setDecodeBitmap(Bitmap bitmap) {
        this.decodeBitmap = bitmap;
        postInvalidate();
    }

    /**
     * 相机参数分析结果
     * bit0:未检测到对应证件问题
     * bit1:检测证件过大问题
     * bit2:检测到证件过小问题
     * bit3:检测到证件可能存在模糊问题
     * bit4:好像存在曝光区域
     */
    public void setDetectTip(int result) {
        // Tests bits 0 to 4, starting from the lowest; the first clear bit selects its message,
        // shown in red. For 29 (binary 11101), bit 1 is the first clear one, giving the second
        // message. When all five bits are set, as for 31, the loop runs out and the steady message
        // is shown in white.
        int bitIndex = 0;
        tipPaint.setColor(Color.RED);
        String tip = "未知";
        while (bitIndex < 5) {
            int bit = (result >> bitIndex) & 0x01;
            if (bit != 1) {
                switch (bitIndex) {
                    case 0:
                        tip = "未检测到相应证件";
                        break;
                    case 1:
                        tip = "检测到证件过大";
                        break;
                    case 2:
                        tip = "检测到证件过小";
                        break;
                    case 3:
                        tip = "检测到证件可能存在模糊";
                        break;
                    case 4:
                        tip = "好像存在曝光区域";
                        break;

                    default:
                        break;
                }
                break;
            }
            bitIndex++;
        }
        if (bitIndex >= 5) {
            tip = "证件识别中，请保持稳定";
            tipPaint.setColor(Color.WHITE);
        }
        this.setTipText(tip);
    }

    /**
     * 设置对正线显示边
     */
    public void setAlignmentLine(int sides) {
        //bit0,bit1,bit2,bit3(上,左,下,右)
        this.showTopAlignmentLine = (sides & 0x01) == 0x01;
        // A value of 0x05 shows only the top and bottom lines; the change appears after
        // postInvalidate.
        this.showLeftAlignmentLine = (sides & 0x02) == 0x02;
        this.showBottomAlignmentLine = (sides & 0x04) == 0x04;
        this.showRightAlignmentLine = (sides & 0x08) == 0x08;
        postInvalidate();
    }

}
