/*
 * Builds view backgrounds from parsed style values. setBackgroundDrawable stacks a color layer, an
 * optionally loaded image and a border layer into a LayerDrawable. createBorderLayer makes one
 * side of a multi-side border. parserBorder turns a CSS-like border string into a BorderStyle,
 * which NEArcDrawable also draws from.
 */
package com.quaralia.enx.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quaralia.enx.i.INEComponent;
import com.quaralia.enx.util.delegators.INEImageDelegator;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景解析
 */

public class NEBackgroundUtil {


    @Deprecated
    public static <T extends View &INEComponent>void  setBackgroundDrawable(T view, float[] radius, BorderStyle[] borders, String bgColor, String bgImage, String gation){
        float[] radiusArray =null;


        // A plain color with nothing else takes the fast path: the color is set directly, and
        // nothing happens if parseToColor returns -1.
        if (radius==null && borders==null && TextUtils.isEmpty(bgImage) && !TextUtils.isEmpty(bgColor)){
            int colorInt = NEStringParseUtil.parseToColor(bgColor);
            if(colorInt!=-1){
                view.setBackgroundColor(colorInt);
            }
            return;
        }

        if(radius!=null ){

            // Expands the four corner radii into the x,y pairs that setCornerRadii expects, so {4,
            // 8, 0, 0} becomes {4, 4, 8, 8, 0, 0, 0, 0}.
            radiusArray = new  float[]{radius[0], radius[0],
                    radius[1], radius[1],
                    radius[2], radius[2],
                    radius[3], radius[3]};
        }

        GradientDrawable bgColorDrawable = null;
        if (!TextUtils.isEmpty(bgColor)){
            bgColorDrawable = new GradientDrawable();
            int colorInt = NEStringParseUtil.parseToColor(bgColor);
            if(colorInt!=-1){
                bgColorDrawable.setColor(colorInt);
            }

            if (radiusArray!=null) {
                bgColorDrawable.setCornerRadii(radiusArray);
            }
        }

        Drawable borderDrawable = null;
        // A single border strokes the whole rectangle, with its width truncated to whole pixels
        // (2.7 becomes 2). The fill is left transparent so the color layer shows through.
        if (borders!=null && borders.length==1){
            GradientDrawable gradient = new GradientDrawable();
            gradient.setColor(Color.TRANSPARENT);
            gradient.setStroke((int) borders[0].width, borders[0].color);
            borderDrawable = gradient;
            if (radiusArray!=null) {
                gradient.setCornerRadii(radiusArray);
            }
        }
        else if (borders!=null && borders.length>1){
            // With more than one border the array must hold four entries, read as left, top, right
            // and bottom. Each entry becomes an inset layer from createBorderLayer.
            LayerDrawable ld = new LayerDrawable(new Drawable[]{
                    createBorderLayer(borders[0],radiusArray,null,Gravity.LEFT),
                    createBorderLayer(borders[1],radiusArray,null,Gravity.TOP),
                    createBorderLayer(borders[2],radiusArray,null,Gravity.RIGHT),
                    createBorderLayer(borders[3],radiusArray,null,Gravity.BOTTOM)
            });
            borderDrawable = ld;
        }
        GradientDrawable finalBgColorDrawable = bgColorDrawable;
        Drawable finalBorderDrawable = borderDrawable;



        if (!TextUtils.isEmpty(bgImage)){
            // The image is requested from a posted task. Until loading succeeds the view keeps its
            // previous background, and if loading fails it keeps that background.
            view.post(()->{
                int viewWidth = view.getMeasuredWidth();
                int viewHeight = viewWidth* (int) NEStringParseUtil.density;
                viewHeight = view.getMeasuredHeight();
                viewHeight = viewHeight* (int)NEStringParseUtil.density;
                INEImageDelegator.ImageConfig imgConfig = new  INEImageDelegator.ImageConfig();
                NEDelegatorHelper.singleToken().getImageDelegator().loadImage(view.getContext(), bgImage, imgConfig, new INEImageDelegator.LoadListener() {
                    @Override
                    public void onSuccess(Drawable drawable, int picWidth, int picHeight) {
                        // The color layer sits at the bottom, the image over it and the border on
                        // top.
                        List<Drawable> allDrawerList = new ArrayList<>();
                        if(finalBgColorDrawable !=null){
                            allDrawerList.add(finalBgColorDrawable);
                        }
                        allDrawerList.add(drawable);
                        if(finalBorderDrawable !=null){
                            allDrawerList.add(finalBorderDrawable);
                        }

                        view.setBackground(new LayerDrawable(allDrawerList.toArray(new Drawable[allDrawerList.size()])));
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            });

        }else{
            // Without an image, the color and border layers are set at once. If both are absent,
            // an empty LayerDrawable still replaces the old background.
            List<Drawable> allDrawerList = new ArrayList<>();
            if(bgColorDrawable!=null){
                allDrawerList.add(bgColorDrawable);
            }
            if(borderDrawable!=null){
                allDrawerList.add(borderDrawable);
            }
            view.setBackground(new LayerDrawable(allDrawerList.toArray(new Drawable[allDrawerList.size()])));
        }
    }


    /**
     * Shorthand with no radii and a transparent fill.
     */
    public static Drawable createBorderLayer(BorderStyle borderStyle, int position){

        return  createBorderLayer(borderStyle,null,null,position);
    }

    /**
     * Each side layer is a full rectangle, rounded if radii are given, filled with bgColor and
     * stroked all round in that side's style, then pushed outward on the other sides so only the
     * stroke on the given Gravity side shows. A null style gives a null layer.
     */
    public static Drawable createBorderLayer(BorderStyle borderStyle, float[] radius, String bgColor, int position){
        if(borderStyle == null){
            return null;
        }

        int shadeId =  GradientDrawable.RECTANGLE;
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(shadeId);
        if (!TextUtils.isEmpty(bgColor)){
            int color =  NEStringParseUtil.parseToColor(bgColor);
            gradient.setColor(color);
        }else{
            gradient.setColor(Color.TRANSPARENT);
        }

        if (radius!=null) {
            gradient.setCornerRadii(radius);
        }

        gradient.setStroke((int) borderStyle.width,borderStyle.color);
        // Layer insets, unlike an InsetDrawable's, add no padding to the view or to the next layers.
        int w = -(int) borderStyle.width;
        LayerDrawable side = new LayerDrawable(new Drawable[]{gradient});
        switch (position){
            case Gravity.LEFT:
                side.setLayerInset(0, 0, w, w, w);
                return side;
            case Gravity.TOP:
                side.setLayerInset(0, w, 0, w, w);
                return side;
            case Gravity.RIGHT:
                side.setLayerInset(0, w, w, 0, w);
                return side;
            case Gravity.BOTTOM:
                side.setLayerInset(0, w, w, w, 0);
                return side;
            // Any position other than the four sides returns the rectangle stroked on every edge,
            // with no insets.
            default:
                break;
        }
        return  gradient;
    }

    /**
     * Parses a border shorthand such as "1px solid #ff0000". Accepts a size token (px, vw or
     * vh suffix), a color starting with "#", and "dashed" or "solid". Tokens may be
     * glued to a color, as in "solid#000" or "2px#000".
     */
    public static BorderStyle parserBorder(String borderStyleStr){
        float  tmpWidth = 0;int tmpColor = 0;String tmpStyle= "";
        // Example "1px solid #ff0000": "1px" sets the width, "solid" the style and "#ff0000" the
        // color, and each recognized token is removed from the working copy of the input.
        String[] borderStyleArr = borderStyleStr.split(" ");
        for (String  item:borderStyleArr) {
            String soucreWidth = item;
            if(item.endsWith("px") || item.endsWith("vw") || item.endsWith("vh")){
                tmpWidth = NEStringParseUtil.parseToSize(item);
                borderStyleStr = borderStyleStr.replace(item, "");
                continue;
            }else if(item.contains("#")){
                if(item.startsWith("#")){
                    tmpColor = NEStringParseUtil.parseToColor(item);
                }
                else  if(item.indexOf("#")>0){
                    // Glued form: "2px#000" splits into "2px" and "000", giving color "#000" and
                    // the width from "2px". "solid#000" stores "solid" as the style, and any other
                    // non-size prefix is also stored as the style.
                    String[] itemColors = item.split("#");
                    item = "#"+itemColors[1];
                    tmpColor = NEStringParseUtil.parseToColor(item);
                    item = itemColors[0];
                    if(item.endsWith("px") || item.endsWith("vw") || item.endsWith("vh")){
                        tmpWidth = NEStringParseUtil.parseToSize(item);
                    }else{
                        tmpStyle = itemColors[0];
                    }
                }
                borderStyleStr = borderStyleStr.replace(soucreWidth, "");
                continue;
            }
            else  if(item.equalsIgnoreCase("dashed") || item.equalsIgnoreCase("solid") ){
                borderStyleStr = borderStyleStr.replace(soucreWidth, "");
                tmpStyle = soucreWidth;
                continue;
            }
        }
        // Text left over after removing recognized tokens is parsed as a color and overrides any
        // earlier one; for "1px solid red" that text is "red".
        borderStyleStr  = borderStyleStr.trim();
        if(borderStyleStr.length()>0){
            tmpColor = NEStringParseUtil.parseToColor(borderStyleStr);
        }
        // Missing parts default to width 0, color 0 (fully transparent) and style "".
        return  new BorderStyle(tmpWidth,tmpColor,tmpStyle );
    }

    public static void paserBackground(String backgroundStyle){

    }

    public static class BackgroundBean {
        public int bgColor;
        public String bgImage;
    }
    /**
     * Style of one border side. The constructor leaves positionType at 0, so callers set it to a
     * Gravity side before NEArcDrawable draws with it.
     */
    public static class BorderStyle {
        public  BorderStyle(float width,int color,String type){
            this.width =width;
            this.color = color;
            this.type  = type;
        }
        public  float   width;
        public  int     color;
        public  int     positionType;
        /**
         * NEArcDrawable dashes the stroke only when this equals "dashed", ignoring case.
         */
        public  String  type;
    }
}
