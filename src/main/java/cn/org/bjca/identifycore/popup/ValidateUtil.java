package cn.org.bjca.identifycore.popup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * Format checks for the identity fields typed or recognised on the card information screen.
 */
public class ValidateUtil {
    /**
     * Chinese characters or Latin letters, in parts joined by a middle dot, a dot or a space (names
     * of minorities and of holders of foreign documents).
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z]+([·•. ][\\u4e00-\\u9fa5A-Za-z]+)*$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean checkName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /**
     * 18-character resident ID number: a valid yyyyMMdd birth date at 6..14 and the GB 11643 check
     * character at the end.
     */
    public static boolean checkIdCard(String idNumber) {
        if (idNumber == null || !ID_CARD.matcher(idNumber).matches()) {
            return false;
        }
        if (!checkDate(idNumber.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idNumber.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /**
     * A real calendar date written yyyyMMdd.
     */
    public static boolean checkDate(String date) {
        if (date == null || !date.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Pads on the right with "0" up to length; longer input is returned unchanged.
     */
    public static String padToLength(String str, int length) {
        StringBuilder builder = new StringBuilder(str);
        while (builder.length() < length) {
            builder.append('0');
        }
        return builder.toString();
    }
}
