/*
 * Holds one recognition result: image size, card side, status code and message, rectangles, the
 * raw OCR and JSON text, and one string per OCR field. The per-field strings live in an array
 * indexed by OcrField.value and sized to OcrField.TMAX.value. The constructor fills every slot
 * with an empty string, so getField returns "" for a field that was never set. setField and
 * putField write into that array and getField reads from it. Bad field input is ignored on write
 * and answered with a text message on read, rather than throwing.
 */
package app.mitatro;

import idcard.engine.OcrField;

import java.io.Serializable;

public class CardInfo implements Serializable {

    public int width;
    public int height;
    /**
     * params and cardSide both hold a CardSide but are separate fields: params starts null,
     * cardSide starts at IDNONE, and each has its own getter and setter.
     */
    public CardSide params;
    /**
     * One slot per OcrField value, from 0 to TMAX.value - 1.
     */
    public String[] fields;

    public enum CardSide implements Serializable {
        IDNONE(0),
        IDFRONT(1),
        IDBACK(2);

        // the code is not kept
        CardSide(int code) {
        }
    }

    public CardInfo() {
        // The array must exist before clearFields runs, because clearFields writes indexes up to
        // TMAX.value - 1.
        fields = new String[OcrField.TMAX.value];
        clearFields();
    }

    /**
     * Never throws for bad input: a null field, a null array or an out-of-range index each come
     * back as a message string in place of the value. For example, a field whose value equals
     * TMAX.value falls outside the array and returns the out-of-bounds text.
     */
    public String getField(OcrField field) {
        if (field == null) {
            return "tFieldID is null";
        }
        if (fields == null) {
            return "fieldString is null";
        }
        int index = field.value;
        if (index >= fields.length || index < 0) {
            return "ArrayIndexOutOfBoundsException:tFieldID.nValue";
        } else {
            return fields[index];
        }
    }

    public void setTitle(String title) {
    }

    public void setParams(CardSide params) {
        this.params = params;
    }

    public void setField(OcrField field, String fieldValue) {
        if (field == null) {
            return;
        }
        // A null value is stored as a message string, so slots stay non-null and getField never
        // hands back null for them.
        if (fieldValue == null) {
            fieldValue = "info is null";
        }
        if (fields == null) {
            return;
        }

        // A null field, a null array or an index outside 0..length-1 drops the write with no
        // signal to the caller.
        int index = field.value;
        if (index < fields.length && index >= 0) {
            fields[index] = fieldValue;
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(int tidType) {
    }

    public void setNumber(String result) {
    }

    public void setPoints(int[] result) {
    }

    public CardSide getParams() {
        return params;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Resets slots to "" rather than null. It loops to TMAX.value, not fields.length, so it needs
     * an array at least that long.
     */
    public void clearFields() {
        for (int index = 0; index < OcrField.TMAX.value; index++) {
            fields[index] = "";
        }
    }

    public void setAddress(String address) {
    }

    public int code;
    public String message;
    public int[] rect;
    public int[] cropRect;
    public String ocrString;
    public String jsonString;
    public String extraInfo;
    public CardSide cardSide = CardSide.IDNONE;
    public int checkCopyMode;
    public int rotate180;

    /**
     * Same rules as setField, since it only delegates to it.
     */
    public void putField(OcrField field, String fieldValue) {
        setField(field, fieldValue);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setRect(int[] rect) {
        this.rect = rect;
    }

    public void setCropRect(int[] cropRect) {
        this.cropRect = cropRect;
    }

    /** The engine's whole OCR text (the recognizers call it OCR string or OCR text). */
    public void setOcrString(String ocrString) {
        this.ocrString = ocrString;
    }

    /**
     * Writes the same ocrString field as setOcrString, so whichever of the two is called last
     * wins.
     */
    public void setOcrText(String ocrText) {
        this.ocrString = ocrText;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCardSide(CardSide cardSide) {
        this.cardSide = cardSide;
    }

    public CardSide getCardSide() {
        return cardSide;
    }

    public void setCheckCopyMode(int checkCopyMode) {
        this.checkCopyMode = checkCopyMode;
    }

    public void setRotate180(int rotate180) {
        this.rotate180 = rotate180;
    }
}
