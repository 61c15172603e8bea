/*
 * Mutable settings and state for one scan: the engine, the card type, the capture mode, behaviour
 * and display flags, a timeout, counters, regions, codes and file paths. The constructor sets the
 * engine, the type, SCAN mode, four false state flags and a timeout of 601. Every other field
 * takes its declared initializer or the Java default. The getters and setters only read and write
 * the public fields. A value assigned directly to a field is therefore exactly what the matching
 * getter returns.
 */
package app.mitatro;

import idcard.engine.CardType;
import idcard.engine.IdCardEngine;
import idcard.engine.OcrField;
import idcard.engine.ParamKey;

import java.io.Serializable;

public class ScanParams implements Serializable {
    public enum Orientation implements Serializable {
        LANDSCAPE(0), PORTRAIT(1);

        // the code is not kept
        Orientation(int code) {
        }
    }

    public enum CardRegion implements Serializable {
        NONE(1), IDCARD_PORTRAIT(2), IDCARD_EMBLEM(3);

        // the code is not kept
        CardRegion(int code) {
        }
    }

    public enum CaptureMode implements Serializable {
        SCAN(1), TAKE(2), ONLY_TAKE_NO_DECODE(3);

        // the code is not kept
        CaptureMode(int code) {
        }
    }

    /**
     * Field initializers run before this body, so config's null initializer is overwritten here.
     * info stays null until setInfo is called.
     */
    public ScanParams(IdCardEngine config, CardType type) {

        this.config = config;
        mode = CaptureMode.SCAN;
        completed = false;
        finished = false;
        locked = false;
        enhanced = false;
        // The initial timeout; setTimeoutMs replaces it.
        timeoutMs = 601;
        this.cardType = type;
    }

    public boolean reverse = false;
    public boolean mirror = false;
    public boolean edgeDetect = false;
    public boolean preview = false;
    public boolean hidden = false;
    public boolean recognize = true;
    public boolean saveImage = false;
    public boolean skipCheck = false;
    public boolean showGuide = false;
    public boolean torch = false;
    public boolean autoFocus = false;
    public boolean beep = true;
    public boolean continuous = false;
    /**
     * Has no initializer, so it starts false.
     */
    public boolean autoCrop;

    /**
     * Stored as the int value of TR_FULL_IMAGE rather than the enum constant.
     */
    public int imageType = OcrField.TR_FULL_IMAGE.value;
    /**
     * Packed ARGB int: fully opaque green.
     */
    public int borderColor = 0xff00ff00;
    public int timeoutMs;
    /**
     * Both counters start at 0. Nothing in this class changes them, so any increments come from
     * outside through the public fields.
     */
    public int scanCount = 0;
    public int retryCount = 0;
    public CaptureMode mode;
    public CardType cardType;
    public IdCardEngine config = null;


    /**
     * No default; getInfo returns null until setInfo is called.
     */
    public Orientation info;
    public boolean completed;
    public boolean finished;
    public boolean locked;
    public boolean enhanced;

    /**
     * Starts as an empty array rather than null, so getRegions and getCodes return an empty array
     * until someone reassigns them.
     */
    public ParamKey regions[] = new ParamKey[0];
    public int codes[] = new int[0];
    public String sourcePath;
    public String outputPath;
    /**
     * Starts at NONE rather than null.
     */
    public CardRegion region = CardRegion.NONE;

    public boolean isMirror() {
        return mirror;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isRecognize() {
        return recognize;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public boolean isTorch() {
        return torch;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public boolean isSaveImage() {
        return saveImage;
    }

    public boolean isSkipCheck() {
        return skipCheck;
    }

    public boolean isEnhanced() {
        return enhanced;
    }

    public boolean isEdgeDetect() {
        return edgeDetect;
    }

    public boolean isLocked() {
        return locked;
    }

    public IdCardEngine getConfig() {
        return config;
    }

    public void setMode(CaptureMode mode) {
        this.mode = mode;
    }

    public void setInfo(Orientation info) {
        this.info = info;
    }

    public boolean isShowGuide() {
        return showGuide;
    }


    public void setRegion(CardRegion region) {
        this.region = region;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isCompleted() {
        return completed;
    }

    public CaptureMode getMode() {
        return mode;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getScanCount() {
        return scanCount;
    }

    public boolean isBeep() {
        return beep;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements change this
     * object's codes.
     */
    public int[] getCodes() {
        return codes;
    }

    public boolean isAutoCrop() {
        return autoCrop;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isPreview() {
        return preview;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public Orientation getInfo() {
        return info;
    }

    public CardType getCardType() {
        return cardType;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements change this
     * object's regions.
     */
    public ParamKey[] getRegions() {
        return regions;
    }

    public boolean isFinished() {
        return finished;
    }

    public CardRegion getRegion() {
        return region;
    }

}
