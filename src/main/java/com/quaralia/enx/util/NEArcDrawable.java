/*
 * Draws one side of a border: a straight stroke along the side chosen by borderStyle.positionType,
 * plus partial arcs at that side's two rounded corners. Stroke width, color and the optional dash
 * come from the BorderStyle given to the constructor. Corner radii come from an eight-value array
 * of x,y pairs, of which only the x values at indices 0, 2, 4 and 6 are read. Shapes are inset by
 * half the stroke width so the stroke stays inside the bounds.
 */
package com.quaralia.enx.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class NEArcDrawable  extends Drawable {
   public  NEBackgroundUtil.BorderStyle borderStyle;
   public final Paint paint;
   public  final RectF rect;
   public  final float strokeWidth;
   /**
    * Eight floats in GradientDrawable corner order (top-left, top-right, bottom-right,
    * bottom-left), or null for square corners.
    */
   public float[] radius;
    public NEArcDrawable(NEBackgroundUtil.BorderStyle borderStyle,float[] radius) {
       this.borderStyle  = borderStyle;
       this.strokeWidth =   borderStyle.width;
       this.radius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        // The dash pattern is 5 px drawn and a 10 px gap. The type check ignores case, and any
        // other type draws a solid stroke.
        if (borderStyle.type.equalsIgnoreCase("dashed")){
            PathEffect pathDashEffect = new DashPathEffect(new float[] { 5, 10 }, 0);
            paint.setPathEffect(pathDashEffect);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(borderStyle.color);
        rect = new RectF();

   }

    @Override
    public void draw(Canvas canvas) {
        // positionType must be Gravity.TOP, RIGHT, BOTTOM or LEFT, and the BorderStyle constructor
        // does not set it. With any other value nothing is drawn.
        float strokeHalfWidth = strokeWidth/2;
        float width = getBounds().width();;
        float height = getBounds().height();;

        float topLeftRadius = 0;
        float topRightRadius = 0 ;
        float bottomRightRadius = 0;
        float bottomLeftRadius = 0;
        // Only the two corners touching the drawn side take a radius. The other two stay 0, and a
        // null array leaves all four at 0, which gives just a straight line.
        if (radius!=null){
            if(borderStyle.positionType == Gravity.TOP){
                topLeftRadius = radius[0];
                topRightRadius = radius[2];
            }
            else if(borderStyle.positionType == Gravity.RIGHT){
                topRightRadius = radius[2];
                bottomRightRadius = radius[4];
            }
            else if(borderStyle.positionType == Gravity.BOTTOM){
                bottomRightRadius = radius[4];
                bottomLeftRadius = radius[6];
            }
            else if(borderStyle.positionType == Gravity.LEFT){
                topLeftRadius = radius[0];
                bottomLeftRadius = radius[6];
            }
        }


        // Canvas angles run clockwise from the positive x axis, so 90 points down. Each corner arc
        // sweeps 70 of the corner's 90 degrees, starting from this side: 20 to 90 at the
        // bottom-right and 90 to 160 at the bottom-left. The neighboring side's arc starts from
        // its own end, so the two arcs overlap in the middle.
        if (borderStyle.positionType == Gravity.BOTTOM){
            int startAngle = 20;
            int lenAngle = 70;

            if (bottomRightRadius>0){
                RectF rect = new RectF();
                // Worked example with width 100, height 50, radius 10 and stroke 4: the oval is
                // (78, 28, 98, 48), a circle of radius 10 ending half a stroke inside the corner.
                rect.set(width - bottomRightRadius*2-strokeHalfWidth, height-bottomRightRadius*2-strokeHalfWidth, width-strokeHalfWidth,height-strokeHalfWidth );
                canvas.drawArc(rect, startAngle, lenAngle, false, paint);
            }

            // The line runs right to left from where the right corner begins. Continuing the
            // example with a bottom-left radius of 10: start 90, length 90 - 10 - 4 = 76, drawn
            // from x 90 to x 12 at y 48. A negative length is clamped to 0 and nothing is drawn.
            float  lineStartX = width - bottomRightRadius;
            float lineLen =  lineStartX-bottomLeftRadius- strokeHalfWidth*2;
            if (lineLen<0){
                lineLen=0;
            }
            if(lineLen>0){
               canvas.drawLine(lineStartX, height - strokeHalfWidth, lineStartX-strokeHalfWidth-lineLen, height - strokeHalfWidth, paint);

            }

            if(bottomLeftRadius>0){
                RectF rect = new RectF();
                rect.set(0+strokeHalfWidth, height-bottomLeftRadius*2-strokeHalfWidth, 0+bottomLeftRadius*2,height-strokeHalfWidth );
                canvas.drawArc(rect, 90, lenAngle, false, paint);
            }
        }
        else if (borderStyle.positionType == Gravity.TOP){
            // The top side mirrors the bottom: the top-left arc runs 200 to 270, the top-right arc
            // 270 to 340, and the line lies at y equal to half the stroke.
            int startAngle = 200;
            int lenAngle = 70;

            if (topLeftRadius>0){
                RectF rect = new RectF();
                rect.set(strokeHalfWidth, strokeHalfWidth, topLeftRadius*2,topLeftRadius*2 );
                canvas.drawArc(rect, startAngle, lenAngle, false, paint);
            }

            float  lineStartX = topLeftRadius;
            float lineLen =  width-lineStartX-topRightRadius- strokeHalfWidth*2;
            if (lineLen<0){
                lineLen=0;
            }
            if(lineLen>0){
                canvas.drawLine(lineStartX + strokeHalfWidth, strokeHalfWidth, lineStartX + strokeHalfWidth + lineLen, strokeHalfWidth, paint);

            }

            if(topRightRadius>0){
                RectF rect = new RectF();
                rect.set(width-topRightRadius*2, strokeHalfWidth, width-strokeHalfWidth, topRightRadius*2 );
                canvas.drawArc(rect,  270, lenAngle, false, paint );
            }

        }
        else if (borderStyle.positionType == Gravity.RIGHT){
            // The right side uses a top-right arc from 290 to 360 and a bottom-right arc from 0 to
            // 70, with a vertical line at width minus half the stroke.
            int startAngle = 290;
            int lenAngle = 70;

            if (topRightRadius>0){
                RectF rect = new RectF();
                rect.set(width- topRightRadius*2 , strokeHalfWidth, width-strokeHalfWidth, topRightRadius*2);
                canvas.drawArc(rect, startAngle, lenAngle, false, paint);
            }

            float  lineStartY = topRightRadius;
            float lineLen =    height - lineStartY - bottomRightRadius- strokeHalfWidth*2;
            if (lineLen<0){
                lineLen=0;
            }
            if(lineLen>0){
                canvas.drawLine(width - strokeHalfWidth, lineStartY+strokeHalfWidth, width-strokeHalfWidth, lineStartY + lineLen + strokeHalfWidth, paint);
            }
            if(bottomRightRadius>0){
                RectF rect = new RectF();
                rect.set(width-bottomRightRadius*2-strokeHalfWidth, height-bottomRightRadius*2-strokeHalfWidth, width-strokeHalfWidth,height-strokeHalfWidth );
                canvas.drawArc(rect, 0, lenAngle, false, paint);
            }

        }
        else if (borderStyle.positionType == Gravity.LEFT){
            // The left side uses a top-left arc from 180 to 250 and a bottom-left arc from 110 to
            // 180, with a vertical line at half the stroke.
            int startAngle = 180;
            int lenAngle = 70;

            if (topLeftRadius>0){
                RectF rect = new RectF();
                rect.set(strokeHalfWidth, strokeHalfWidth, topLeftRadius*2, topLeftRadius*2);
                canvas.drawArc(rect, startAngle, lenAngle, false, paint);
            }

            float  lineStartY = topLeftRadius;
            float lineLen =  height - lineStartY - bottomLeftRadius- strokeHalfWidth*2;
            if (lineLen<0){
                lineLen=0;
            }
            if(lineLen>0){
                canvas.drawLine(strokeHalfWidth, lineStartY+strokeHalfWidth, strokeHalfWidth, lineStartY+strokeHalfWidth+lineLen, paint);
            }
            if(bottomLeftRadius>0){
                RectF rect = new RectF();
                rect.set(strokeHalfWidth, height-bottomLeftRadius*2-strokeHalfWidth, bottomLeftRadius*2,height-strokeHalfWidth );
                canvas.drawArc(rect, 110, lenAngle, false, paint);
            }

        }

    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only strokes are painted, and the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
