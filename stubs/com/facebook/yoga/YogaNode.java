// Stand-in for Facebook Yoga (native libyoga.so cannot load on the host JVM): a flexbox node holding the style
// properties the ENX engine sets, and a small flexbox computation (direction, wrap, justify, align-items,
// grow/shrink/basis, min/max, margins incl. auto, padding, relative/absolute position, display none).
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.Arrays;

public class YogaNode {

    /** Measures a leaf (a plain Android view): NaN means unconstrained; returns {width, height}. */
    public interface MeasureFunction {
        /**
         * Unlike Yoga's YogaMeasureFunction, which receives the node and a YogaMeasureMode for
         * each axis and returns a packed long, this stub's function gets only two sizes, NaN when
         * unconstrained, and returns a {width, height} float pair.
         */
        float[] measure(float width, float height);
    }

    private YogaNode parent;
    private final ArrayList<YogaNode> children = new ArrayList<>();
    private MeasureFunction measureFunction;

    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaAlign alignItems = YogaAlign.STRETCH;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private YogaOverflow overflow = YogaOverflow.VISIBLE;
    private YogaDisplay display = YogaDisplay.FLEX;
    private float flexGrow = 0, flexShrink = 0;
    private YogaValue flexBasis = YogaValue.AUTO;
    private YogaValue width = YogaValue.AUTO, height = YogaValue.AUTO;
    private YogaValue minWidth = YogaValue.UNDEFINED, minHeight = YogaValue.UNDEFINED;
    private YogaValue maxWidth = YogaValue.UNDEFINED, maxHeight = YogaValue.UNDEFINED;
    private final YogaValue[] margin = filled(), padding = filled(), position = filled();

    private float layoutX, layoutY, layoutWidth, layoutHeight;
    private final float[] layoutMargin = new float[4], layoutPadding = new float[4];

    private static YogaValue[] filled() {
        YogaValue[] v = new YogaValue[YogaEdge.values().length];
        Arrays.fill(v, YogaValue.UNDEFINED);
        return v;
    }

    // ---- tree ----
    public void addChildAt(YogaNode child, int i) {
        // Yoga throws when the child already has an owner; this stub just overwrites the parent
        // link and leaves the child in its old parent's list as well.
        child.parent = this;
        children.add(i, child);
    }

    public YogaNode removeChildAt(int i) {
        YogaNode child = children.remove(i);
        child.parent = null;
        return child;
    }

    public int indexOf(YogaNode child) { return children.indexOf(child); }
    public int getChildCount() { return children.size(); }
    public YogaNode getChildAt(int i) { return children.get(i); }
    public YogaNode getParent() { return parent; }
    /**
     * Yoga rejects a measure function on a node that has children, and a child on a node that has
     * one; this stub accepts both and ignores the function once the node has children.
     */
    public void setMeasureFunction(MeasureFunction f) { measureFunction = f; }

    // ---- style ----
    public void setFlexDirection(YogaFlexDirection v) { flexDirection = v; }
    public YogaFlexDirection getFlexDirection() { return flexDirection; }
    public void setJustifyContent(YogaJustify v) { justifyContent = v; }
    public YogaJustify getJustifyContent() { return justifyContent; }
    public void setAlignItems(YogaAlign v) { alignItems = v; }
    public void setPositionType(YogaPositionType v) { positionType = v; }
    public void setWrap(YogaWrap v) { wrap = v; }
    public void setOverflow(YogaOverflow v) { overflow = v; }
    public void setDisplay(YogaDisplay v) { display = v; }
    public void setFlexGrow(float v) { flexGrow = v; }
    public void setFlexShrink(float v) { flexShrink = v; }
    public void setFlex(float v) {
        // In Yoga an explicitly set flexGrow, flexShrink or flexBasis wins over flex whatever the
        // call order; here setFlex overwrites all three, and a later setter overwrites setFlex in
        // turn.
        flexGrow = Math.max(v, 0);
        flexShrink = v < 0 ? -v : 0;
        flexBasis = v > 0 ? new YogaValue(0, YogaUnit.POINT) : YogaValue.AUTO;
    }
    public void setFlexBasis(float v) { flexBasis = new YogaValue(v, YogaUnit.POINT); }
    public void setFlexBasisPercent(float v) { flexBasis = new YogaValue(v, YogaUnit.PERCENT); }
    public void setFlexBasisAuto() { flexBasis = YogaValue.AUTO; }
    public void setWidth(float v) { width = new YogaValue(v, YogaUnit.POINT); }
    public void setWidthPercent(float v) { width = new YogaValue(v, YogaUnit.PERCENT); }
    public void setWidthAuto() { width = YogaValue.AUTO; }
    public YogaValue getWidth() { return width; }
    public void setHeight(float v) { height = new YogaValue(v, YogaUnit.POINT); }
    public void setHeightPercent(float v) { height = new YogaValue(v, YogaUnit.PERCENT); }
    public void setHeightAuto() { height = YogaValue.AUTO; }
    public YogaValue getHeight() { return height; }
    public void setMinWidth(float v) { minWidth = new YogaValue(v, YogaUnit.POINT); }
    public void setMinWidthPercent(float v) { minWidth = new YogaValue(v, YogaUnit.PERCENT); }
    public void setMinHeight(float v) { minHeight = new YogaValue(v, YogaUnit.POINT); }
    public void setMinHeightPercent(float v) { minHeight = new YogaValue(v, YogaUnit.PERCENT); }
    public void setMaxWidth(float v) { maxWidth = new YogaValue(v, YogaUnit.POINT); }
    public void setMaxWidthPercent(float v) { maxWidth = new YogaValue(v, YogaUnit.PERCENT); }
    public void setMaxHeight(float v) { maxHeight = new YogaValue(v, YogaUnit.POINT); }
    public void setMaxHeightPercent(float v) { maxHeight = new YogaValue(v, YogaUnit.PERCENT); }
    public void setMargin(YogaEdge e, float v) { margin[e.ordinal()] = new YogaValue(v, YogaUnit.POINT); }
    public void setMarginPercent(YogaEdge e, float v) { margin[e.ordinal()] = new YogaValue(v, YogaUnit.PERCENT); }
    public void setMarginAuto(YogaEdge e) { margin[e.ordinal()] = YogaValue.AUTO; }
    /**
     * Yoga's style getters return only the value stored for that exact edge; here getMargin and
     * getPadding apply the START and ALL fallback of edge, so they can return a value set on
     * another edge.
     */
    public YogaValue getMargin(YogaEdge e) { return edge(margin, e); }
    public void setPadding(YogaEdge e, float v) { padding[e.ordinal()] = new YogaValue(v, YogaUnit.POINT); }
    public void setPaddingPercent(YogaEdge e, float v) { padding[e.ordinal()] = new YogaValue(v, YogaUnit.PERCENT); }
    public YogaValue getPadding(YogaEdge e) { return edge(padding, e); }
    public void setPosition(YogaEdge e, float v) { position[e.ordinal()] = new YogaValue(v, YogaUnit.POINT); }

    /** The value set for a physical edge, falling back to START (for LEFT) and then ALL. */
    private static YogaValue edge(YogaValue[] values, YogaEdge e) {
        YogaValue v = values[e.ordinal()];
        if (v.unit == YogaUnit.UNDEFINED && e == YogaEdge.LEFT) v = values[YogaEdge.START.ordinal()];
        if (v.unit == YogaUnit.UNDEFINED && e != YogaEdge.ALL) v = values[YogaEdge.ALL.ordinal()];
        return v;
    }

    // ---- results ----
    public float getLayoutX() { return layoutX; }
    public float getLayoutY() { return layoutY; }
    public float getLayoutWidth() { return layoutWidth; }
    public float getLayoutHeight() { return layoutHeight; }
    public float getLayoutMargin(YogaEdge e) { return layoutEdge(layoutMargin, e); }
    public float getLayoutPadding(YogaEdge e) { return layoutEdge(layoutPadding, e); }

    private static float layoutEdge(float[] v, YogaEdge e) {
        switch (e) {
            case TOP: return v[1];
            case RIGHT: return v[2];
            case BOTTOM: return v[3];
            // ALL, START and any other edge land here and give the left value; Yoga gives left for
            // START in left-to-right layout but throws for a multi-edge shorthand such as ALL.
            default: return v[0];
        }
    }

    // ---- computation ----
    private static final YogaEdge[] PHYSICAL = {YogaEdge.LEFT, YogaEdge.TOP, YogaEdge.RIGHT, YogaEdge.BOTTOM};

    /** Lays out this node as a root inside the given size (NaN = unconstrained). */
    public void calculateLayout(float ownerWidth, float ownerHeight) {
        // No rounding to the pixel grid is done, unlike Yoga, so layout results keep fractions;
        // YogaLayout rounds them per view.
        resolveEdges(ownerWidth);
        layout(ownerWidth, ownerHeight,
                width.unit == YogaUnit.AUTO ? ownerWidth : Float.NaN,
                height.unit == YogaUnit.AUTO ? ownerHeight : Float.NaN);
        layoutX = layoutMargin[0];
        layoutY = layoutMargin[1];
    }

    private void resolveEdges(float ownerWidth) {
        for (int i = 0; i < 4; i++) {
            float m = getMargin(PHYSICAL[i]).resolve(ownerWidth);
            float p = getPadding(PHYSICAL[i]).resolve(ownerWidth);
            layoutMargin[i] = Float.isNaN(m) ? 0 : m;
            layoutPadding[i] = Float.isNaN(p) ? 0 : p;
        }
    }

    private static float clamp(float v, float min, float max) {
        if (!Float.isNaN(max) && v > max) v = max;
        if (!Float.isNaN(min) && v < min) v = min;
        return v;
    }

    private static float or(float v, float other) { return Float.isNaN(v) ? other : v; }

    /** Sizes this node (edges already resolved) and lays its children out. forced sizes win over the style. */
    private void layout(float ownerW, float ownerH, float forcedW, float forcedH) {
        float padH = layoutPadding[0] + layoutPadding[2], padV = layoutPadding[1] + layoutPadding[3];
        float minW = minWidth.resolve(ownerW), maxW = maxWidth.resolve(ownerW);
        float minH = minHeight.resolve(ownerH), maxH = maxHeight.resolve(ownerH);
        float w = or(forcedW, width.resolve(ownerW));
        float h = or(forcedH, height.resolve(ownerH));
        if (!Float.isNaN(w)) w = clamp(w, minW, maxW);
        if (!Float.isNaN(h)) h = clamp(h, minH, maxH);

        if (children.isEmpty()) {
            if ((Float.isNaN(w) || Float.isNaN(h)) && measureFunction != null) {
                float availW = Float.isNaN(w) ? (Float.isNaN(maxW) ? Float.NaN : maxW - padH) : w - padH;
                float availH = Float.isNaN(h) ? (Float.isNaN(maxH) ? Float.NaN : maxH - padV) : h - padV;
                float[] measured = measureFunction.measure(availW, availH);
                if (Float.isNaN(w)) w = clamp(measured[0] + padH, minW, maxW);
                if (Float.isNaN(h)) h = clamp(measured[1] + padV, minH, maxH);
            }
            layoutWidth = Math.max(or(w, clamp(padH, minW, maxW)), 0);
            layoutHeight = Math.max(or(h, clamp(padV, minH, maxH)), 0);
            return;
        }

        boolean row = flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE;
        boolean reverse = flexDirection == YogaFlexDirection.ROW_REVERSE || flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        float innerW = Float.isNaN(w) ? (Float.isNaN(maxW) ? Float.NaN : maxW - padH) : w - padH;
        float innerH = Float.isNaN(h) ? (Float.isNaN(maxH) ? Float.NaN : maxH - padV) : h - padV;
        boolean mainFixed = !Float.isNaN(row ? w : h);
        float innerMain = row ? innerW : innerH, innerCross = row ? innerH : innerW;
        boolean crossFixed = !Float.isNaN(row ? h : w);

        // 1. basis sizes of the flow children, broken into lines
        ArrayList<ArrayList<YogaNode>> lines = new ArrayList<>();
        ArrayList<YogaNode> line = new ArrayList<>();
        float lineMain = 0;
        for (YogaNode c : children) {
            if (c.display == YogaDisplay.NONE) {
                c.layoutX = c.layoutY = c.layoutWidth = c.layoutHeight = 0;
                continue;
            }
            c.resolveEdges(innerW);
            if (c.positionType == YogaPositionType.ABSOLUTE) continue;
            float basis = c.flexBasis.resolve(innerMain);
            float fw = Float.NaN, fh = Float.NaN;
            if (row) fw = basis; else fh = basis;
            float stretched = c.stretchedCross(row, innerCross, crossFixed, alignItems);
            if (row) fh = stretched; else fw = stretched;
            c.layout(innerW, innerH, fw, fh);
            float outer = c.mainSize(row) + c.mainMargins(row);
            if (wrap != YogaWrap.NO_WRAP && !Float.isNaN(innerMain) && !line.isEmpty() && lineMain + outer > innerMain) {
                lines.add(line);
                line = new ArrayList<>();
                lineMain = 0;
            }
            line.add(c);
            lineMain += outer;
        }
        if (!line.isEmpty()) lines.add(line);
        if (wrap == YogaWrap.WRAP_REVERSE) java.util.Collections.reverse(lines);

        // 2. flex each line, then place along the main axis
        float contentMain = 0, crossOffset = 0;
        float[] lineCross = new float[lines.size()];
        for (int li = 0; li < lines.size(); li++) {
            ArrayList<YogaNode> l = lines.get(li);
            float used = 0, grow = 0, shrink = 0;
            for (YogaNode c : l) {
                used += c.mainSize(row) + c.mainMargins(row);
                grow += c.flexGrow;
                shrink += c.flexShrink * c.mainSize(row);
            }
            float free = Float.isNaN(innerMain) ? 0 : innerMain - used;
            if ((free > 0 && grow > 0) || (free < 0 && shrink > 0)) {
                for (YogaNode c : l) {
                    float size = c.mainSize(row);
                    float delta = free > 0 ? free * c.flexGrow / grow : free * c.flexShrink * size / shrink;
                    if (delta == 0) continue;
                    float stretched = c.stretchedCross(row, innerCross, crossFixed, alignItems);
                    float target = Math.max(size + delta, 0);
                    if (row) c.layout(innerW, innerH, target, stretched);
                    else c.layout(innerW, innerH, stretched, target);
                }
                used = 0;
                for (YogaNode c : l) used += c.mainSize(row) + c.mainMargins(row);
                free = innerMain - used;
            }
            int autoMargins = 0;
            for (YogaNode c : l) autoMargins += c.autoMainMargins(row);
            float lead = 0, between = 0;
            if (free > 0 && autoMargins == 0) {
                switch (justifyContent) {
                    case CENTER: lead = free / 2; break;
                    case FLEX_END: lead = free; break;
                    case SPACE_BETWEEN: between = l.size() > 1 ? free / (l.size() - 1) : 0; break;
                    case SPACE_AROUND: between = free / l.size(); lead = between / 2; break;
                    case SPACE_EVENLY: between = free / (l.size() + 1); lead = between; break;
                    default: break;
                }
            }
            float autoShare = free > 0 && autoMargins > 0 ? free / autoMargins : 0;
            float pos = lead, cross = 0;
            for (YogaNode c : l) {
                YogaEdge lead0 = row ? YogaEdge.LEFT : YogaEdge.TOP, trail0 = row ? YogaEdge.RIGHT : YogaEdge.BOTTOM;
                float mLead = c.getMargin(lead0).unit == YogaUnit.AUTO ? autoShare : c.layoutMarginOf(lead0);
                float mTrail = c.getMargin(trail0).unit == YogaUnit.AUTO ? autoShare : c.layoutMarginOf(trail0);
                pos += mLead;
                float m = pos;
                pos += c.mainSize(row) + mTrail + between;
                if (row) c.layoutX = m; else c.layoutY = m;
                cross = Math.max(cross, c.crossSize(row) + c.crossMargins(row));
            }
            contentMain = Math.max(contentMain, pos - between);
            lineCross[li] = cross;
        }
        if (lines.size() == 1 && crossFixed) lineCross[0] = innerCross;

        // 3. own size from the content where not fixed
        if (Float.isNaN(w)) w = clamp((row ? contentMain : sum(lineCross)) + padH, minW, maxW);
        if (Float.isNaN(h)) h = clamp((row ? sum(lineCross) : contentMain) + padV, minH, maxH);
        layoutWidth = w;
        layoutHeight = h;
        float mainTotal = (row ? w - padH : h - padV);

        // 4. cross placement, reversing and padding offsets
        for (int li = 0; li < lines.size(); li++) {
            for (YogaNode c : lines.get(li)) {
                float free = lineCross[li] - c.crossSize(row) - c.crossMargins(row);
                float off = 0;
                // BASELINE is handled like FLEX_START here, with offset 0, whereas Yoga lines
                // BASELINE children up by their baselines.
                if (alignItems == YogaAlign.CENTER) off = free / 2;
                else if (alignItems == YogaAlign.FLEX_END) off = free;
                float crossPos = crossOffset + off + c.layoutMarginOf(row ? YogaEdge.TOP : YogaEdge.LEFT);
                if (row) {
                    if (reverse) c.layoutX = mainTotal - c.layoutX - c.layoutWidth;
                    c.layoutX += layoutPadding[0];
                    c.layoutY = crossPos + layoutPadding[1];
                } else {
                    if (reverse) c.layoutY = mainTotal - c.layoutY - c.layoutHeight;
                    c.layoutY += layoutPadding[1];
                    c.layoutX = crossPos + layoutPadding[0];
                }
                c.applyRelativeOffset();
            }
            crossOffset += lineCross[li];
        }

        // 5. absolutely positioned children, against this node's box
        for (YogaNode c : children) {
            if (c.display == YogaDisplay.NONE || c.positionType != YogaPositionType.ABSOLUTE) continue;
            float l = c.edge(c.position, YogaEdge.LEFT).resolve(w), r = c.edge(c.position, YogaEdge.RIGHT).resolve(w);
            float t = c.edge(c.position, YogaEdge.TOP).resolve(h), b = c.edge(c.position, YogaEdge.BOTTOM).resolve(h);
            float fw = Float.NaN, fh = Float.NaN;
            if (c.width.unit == YogaUnit.AUTO && !Float.isNaN(l) && !Float.isNaN(r)) fw = w - l - r - c.layoutMargin[0] - c.layoutMargin[2];
            if (c.height.unit == YogaUnit.AUTO && !Float.isNaN(t) && !Float.isNaN(b)) fh = h - t - b - c.layoutMargin[1] - c.layoutMargin[3];
            c.layout(w, h, fw, fh);
            c.layoutX = !Float.isNaN(l) ? l + c.layoutMargin[0]
                    : !Float.isNaN(r) ? w - r - c.layoutMargin[2] - c.layoutWidth : layoutPadding[0] + c.layoutMargin[0];
            c.layoutY = !Float.isNaN(t) ? t + c.layoutMargin[1]
                    : !Float.isNaN(b) ? h - b - c.layoutMargin[3] - c.layoutHeight : layoutPadding[1] + c.layoutMargin[1];
        }
    }

    private static float sum(float[] v) {
        float s = 0;
        for (float f : v) s += f;
        return s;
    }

    private float stretchedCross(boolean row, float innerCross, boolean crossFixed, YogaAlign align) {
        YogaValue crossStyle = row ? height : width;
        if (align != YogaAlign.STRETCH || crossStyle.unit != YogaUnit.AUTO || !crossFixed) return Float.NaN;
        return Math.max(innerCross - crossMargins(row), 0);
    }

    private void applyRelativeOffset() {
        float l = edge(position, YogaEdge.LEFT).resolve(0), t = edge(position, YogaEdge.TOP).resolve(0);
        float r = edge(position, YogaEdge.RIGHT).resolve(0), b = edge(position, YogaEdge.BOTTOM).resolve(0);
        layoutX += !Float.isNaN(l) ? l : !Float.isNaN(r) ? -r : 0;
        layoutY += !Float.isNaN(t) ? t : !Float.isNaN(b) ? -b : 0;
    }

    private float layoutMarginOf(YogaEdge e) { return layoutEdge(layoutMargin, e); }
    private float mainSize(boolean row) { return row ? layoutWidth : layoutHeight; }
    private float crossSize(boolean row) { return row ? layoutHeight : layoutWidth; }
    private float mainMargins(boolean row) { return row ? layoutMargin[0] + layoutMargin[2] : layoutMargin[1] + layoutMargin[3]; }
    private float crossMargins(boolean row) { return row ? layoutMargin[1] + layoutMargin[3] : layoutMargin[0] + layoutMargin[2]; }

    private int autoMainMargins(boolean row) {
        int n = 0;
        if (getMargin(row ? YogaEdge.LEFT : YogaEdge.TOP).unit == YogaUnit.AUTO) n++;
        if (getMargin(row ? YogaEdge.RIGHT : YogaEdge.BOTTOM).unit == YogaUnit.AUTO) n++;
        return n;
    }
}
