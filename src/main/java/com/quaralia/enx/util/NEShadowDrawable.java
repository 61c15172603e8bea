/*
 * Wraps a view background and paints box-shadow layers around it in three passes: outer layers
 * first, then the wrapped background, then inset layers clipped to the rounded box. Bounds given
 * to this drawable are passed on to the background. Every layer path is built from the same eight
 * corner radii, which are grown or shrunk by the layer's spread. The alpha set here scales only
 * the shadow layers.
 */
package com.quaralia.enx.util;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Draws the box-shadow layers (outer ones under, inset ones over) around the view's own
 * background, following its corner radii.
 */
public class NEShadowDrawable extends Drawable {
    private final Drawable background;
    private final List<NEShadowUtil.ShadowLayer> layers;
    private final float[] cornerRadii;
    /**
     * One Paint is reused for every layer, so drawLayer resets the colour, alpha and mask filter
     * each time, while a colour filter set once applies to all layers.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;

    public NEShadowDrawable(Drawable background, List<NEShadowUtil.ShadowLayer> layers, float[] cornerRadii) {
        this.background = background;
        this.layers = layers;
        // Eight values, an x and a y radius per corner in the order Path.addRoundRect takes them;
        // null gives square corners.
        this.cornerRadii = cornerRadii == null ? new float[8] : cornerRadii;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (background != null) {
            background.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF box = new RectF(getBounds());
        for (NEShadowUtil.ShadowLayer layer : layers) {
            if (!layer.inset) {
                drawLayer(canvas, box, layer);
            }
        }
        if (background != null) {
            background.draw(canvas);
        }
        for (NEShadowUtil.ShadowLayer layer : layers) {
            if (layer.inset) {
                canvas.save();
                // The clip uses the unchanged radii, so an inset shadow never shows outside the
                // rounded outline.
                canvas.clipPath(roundRect(box, 0));
                drawLayer(canvas, box, layer);
                canvas.restore();
            }
        }
    }

    private void drawLayer(Canvas canvas, RectF box, NEShadowUtil.ShadowLayer layer) {
        paint.setColor(layer.color);
        // setColor also sets alpha, so the drawable's alpha is applied after it; e.g. a layer
        // alpha of 128 under setAlpha(128) gives 128*128/255 = 64.
        paint.setAlpha(Color.alpha(layer.color) * alpha / 255);
        paint.setMaskFilter(layer.blur > 0 ? new BlurMaskFilter(layer.blur, BlurMaskFilter.Blur.NORMAL) : null);
        RectF shadow = new RectF(box);
        shadow.offset(layer.offsetX, layer.offsetY);
        // Spread grows an outer shadow but shrinks the hole of an inset one; e.g. an inset spread
        // of 4 gives grow -4, so inset(4, 4) makes the box 8 px narrower and shorter and the radii
        // 4 smaller.
        float grow = layer.inset ? -layer.spread : layer.spread;
        shadow.inset(-grow, -grow);
        if (layer.inset) {
            // the shadow falls inside: paint everything around the shifted box
            Path outside = new Path();
            // With EVEN_ODD, only the area inside far and outside the rounded shadow shape is
            // filled, which paints the band seen inside the clip.
            outside.setFillType(Path.FillType.EVEN_ODD);
            RectF far = new RectF(box);
            // far reaches one box width and height beyond each side, so the blurred outer edge of
            // the fill lies well outside the clip.
            far.inset(-box.width(), -box.height());
            outside.addRect(far, Path.Direction.CW);
            outside.addPath(roundRect(shadow, grow));
            canvas.drawPath(outside, paint);
        } else {
            canvas.drawPath(roundRect(shadow, grow), paint);
        }
    }

    private Path roundRect(RectF rect, float grow) {
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            // Clamped at 0 so a negative grow larger than a radius yields a square corner rather
            // than a negative radius.
            radii[i] = Math.max(cornerRadii[i] + grow, 0);
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
