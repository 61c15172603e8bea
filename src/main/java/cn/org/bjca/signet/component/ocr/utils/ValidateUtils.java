package cn.org.bjca.signet.component.ocr.utils;

/**
 * Checks on the fields read from an ID card.
 */
public class ValidateUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** A name in Chinese characters, parts joined by a middle dot. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*");
    }

    /** An 18-character ID number: 17 digits and a digit or X. */
    public static boolean isValidIdNumber(String number) {
        return number != null && number.matches("\\d{17}[\\dXx]");
    }
}
