/*
 * Validation, formatting and localisation helpers for the identity flow. validateModel combines
 * isValidName, isValidIdNumber and isValidDate, and the first two apply ValidateUtil's stricter
 * checks only to model kinds listed in ModelRegistry.supportedModelsD. getMessage,
 * getEnglishCardType and getCardTypeCode each branch on isLanguageEmpty, which reads the device
 * locale through getLanguage. getMessage also loads the ResultMessages tables on first use.
 */
package cn.org.bjca.identifycore.popup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.text.TextUtils;

import cn.org.bjca.identifycore.enums.CtidIdCardType;
import cn.org.bjca.identifycore.enums.CtidIdCardTypeEN;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.messages.ModelRegistry;
import cn.org.bjca.identifycore.messages.ResultMessages;
import cn.org.bjca.identifycore.messages.ServiceConfig;
import cn.org.bjca.identifycore.params.BJCAAuthModel;

import com.google.gson.Gson;

import java.util.Locale;

public class CtidUtils {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();


    /**
     * A null or empty name always fails. D-type models must also pass ValidateUtil.checkName,
     * while other models accept any non-empty name.
     */
    public static boolean isValidName(String name, CtidModelEnum modelEnum) {
        boolean isValid = !TextUtils.isEmpty(name);
        if (isValid) {
            // 如果是D类，需要验证
            if (ModelRegistry.supportedModelsD.contains(modelEnum)) {
                isValid = ValidateUtil.checkName(name);
            }
        }
        return isValid;
    }

    /**
     * Returns the input unchanged when isLanguageEmpty is true. Otherwise four known Chinese card
     * names map to their English labels, and any other string falls through to the TYPE_SF English
     * label.
     */
    public static String getEnglishCardType(Context context, String chineseCardType) {
        String result = chineseCardType;
        if (!isLanguageEmpty(context)) {
            switch (chineseCardType) {
                case "台湾居民来往大陆通行证":
                    result = CtidIdCardTypeEN.TYPE_LTN_EN.getContent();
                    break;
                case "外国人永久居留身份证":
                    result = CtidIdCardTypeEN.TYPE_PR_EN.getContent();
                    break;
                case "港澳居民来往内地通行证":
                    result = CtidIdCardTypeEN.TYPE_MLF_EN.getContent();
                    break;
                case "华侨护照":
                    result = CtidIdCardTypeEN.TYPE_PS_EN.getContent();
                    break;
                default:
                    result = CtidIdCardTypeEN.TYPE_SF_EN.getContent();
                    break;
            }
        }
        return result;
    }

    public static boolean hasNfcFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Uses reflection to test whether the class named in ServiceConfig.liveCheckClassName can be
     * loaded at run time. A missing class is logged and reported as false.
     */
    public static boolean isClassPresent() {
        try {
            Class.forName(ServiceConfig.liveCheckClassName);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isLanguageEmpty(Context context) {

        if (getLanguage(context).toLowerCase().equals(""))
            return true;
        return false;
    }

    /**
     * If either message table is null or empty, both are reloaded before the lookup. An unknown
     * code makes get return null, and the exception from toString is caught so the same table's
     * fallback entry is returned instead.
     */
    public static String getMessage(Context context, String code) {
        if (ResultMessages.chineseMessages == null || ResultMessages.chineseMessages.size() < 1 || ResultMessages.englishMessages == null || ResultMessages.englishMessages.size() < 1) {
            ResultMessages.getEnMsg();
            ResultMessages.getMsg();
        }
        if (isLanguageEmpty(context)) {
            try {
                return ResultMessages.chineseMessages.get(code).toString();
            } catch (Exception e) {
                return ResultMessages.chineseMessages.get("").toString();
            }
        } else {
            try {
                return ResultMessages.englishMessages.get(code).toString();
            } catch (Exception e) {
                return ResultMessages.englishMessages.get("").toString();
            }
        }
    }

    /**
     * Checks whether the model's fields are filled and well formed for the given model kind.
     * validateAuthCert selects a check of name and ID number only; otherwise both validity dates
     * must also pass.
     */
    public static boolean validateModel(BJCAAuthModel model, boolean validateAuthCert, CtidModelEnum modelEnum) {

        final boolean nameValidity = isValidName(model.getName(), modelEnum);
        final boolean cardNumberValidity = isValidIdNumber(model.getIdNumber(), modelEnum);
        CtidIdCardType ctidIdCardType = model.getCtidIdCardType();

        if (validateAuthCert) {
            if (nameValidity && cardNumberValidity) {
                if (ModelRegistry.supportedModelsD.contains(modelEnum)) {
                    return true;
                }
                // Non-D models pass here when the card type is unset or anything other than
                // TYPE_SF, so a TYPE_SF card is rejected on this path.
                if (ctidIdCardType == null || !ctidIdCardType.equals(CtidIdCardType.TYPE_SF)) {
                    return true;
                }
                return false;
            }
            return false;
        } else {
            final boolean issuingAuthorityValidity = isValidDate(model.getValidFrom());
            final boolean expiryDateValidity = isValidDate(model.getValidEnd());

            // MODEL_0XN0 ignores the name, so an empty name still passes when the ID number and
            // both dates are valid.
            if (modelEnum.equals(CtidModelEnum.MODEL_0XN0)) {

                return cardNumberValidity && issuingAuthorityValidity && expiryDateValidity;
            }

            if (nameValidity && cardNumberValidity && issuingAuthorityValidity && expiryDateValidity) {
                if (ModelRegistry.supportedModelsD.contains(modelEnum)) {
                    return true;
                }

                boolean sexValidity = model.getCtidSexType() != null;

                // Unlike the auth-cert branch, a null card type fails here. A non-TYPE_SF card
                // passes only if a sex is set.
                if (ctidIdCardType != null && !ctidIdCardType.equals(CtidIdCardType.TYPE_SF)) {
                    return sexValidity;
                }

                return false;
            }
            return false;
        }
    }

    public static boolean isNfcEnabled(Context activity) {
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity);
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    /**
     * Appends zeros up to four characters, so "12" becomes "1200". Strings of four or more
     * characters are returned unchanged and never truncated.
     */
    public static String padRightTo4(String str) {
        final int len = str.length();
        if (str.length() < 4) {
            for (int i = 0; i < 4 - len; i++) str += "0";
        }
        return str;
    }

    /**
     * Prepends zeros up to two characters, so "7" becomes "07". Longer strings pass through
     * unchanged.
     */
    public static String padLeftTo2(String str) {
        final int len = str.length();
        if (str.length() < 2) {
            for (int i = 0; i < 2 - len; i++) str = "0" + str;
        }
        return str;
    }

    /**
     * This check is lighter than validateModel. The ID number only needs to be non-empty, with no
     * ValidateUtil check, while both dates must pass isValidDate. Name, sex and card type are
     * ignored.
     */
    public static boolean isModelComplete(BJCAAuthModel model) {

        if (TextUtils.isEmpty(model.getIdNumber())) {
            return false;
        }

        if (!isValidDate(model.getValidFrom())) {
            return false;
        }

        if (!isValidDate(model.getValidEnd())) {
            return false;
        }

        return true;
    }

    /**
     * A null or empty number fails. D-type models also need ValidateUtil.checkIdCard, and any
     * other non-empty number is accepted as it is.
     */
    public static boolean isValidIdNumber(String idNumber, CtidModelEnum modelEnum) {

        if (!TextUtils.isEmpty(idNumber)) {
            if (ModelRegistry.supportedModelsD.contains(modelEnum)) {
                return ValidateUtil.checkIdCard(idNumber);
            }
        } else {
            return false;
        }

        return true;
    }

    public static boolean isValidDate(String date) {
        return !TextUtils.isEmpty(date) && ValidateUtil.checkDate(date);
    }

    /**
     * Maps a displayed card type name to its type code: Chinese names are matched when
     * isLanguageEmpty is true, English labels otherwise. Any unmatched name yields TYPE_SF's
     * content.
     */
    public static String getCardTypeCode(Context context, String type) {
        String result = CtidIdCardType.TYPE_SF.getContent();
        if (isLanguageEmpty(context)) {
            switch (type) {
                case "台湾居民来往大陆通行证":
                    result = "TAIWAN_RETURN_PERMIT";
                    break;
                case "外国人永久居留身份证":
                    result = "ALIEN_PERMANENT_RESIDENCE_ID_CARD";
                    break;
                case "港澳居民来往内地通行证":
                    result = "HOME_RETURN_PERMIT";
                    break;
                case "华侨护照":
                    result = "OVERSEAS_CHINESE_PASSPORT";
                    break;
            }
        } else {
            switch (type) {
                case "HK/Macau Travel Permit":
                    result = "HOME_RETURN_PERMIT";
                    break;
                case "Taiwan Travel Permit":
                    result = "TAIWAN_RETURN_PERMIT";
                    break;
                case "PRC PR Card":
                    result = "ALIEN_PERMANENT_RESIDENCE_ID_CARD";
                    break;
                case "Overseas Chinese Passport":
                    result = "OVERSEAS_CHINESE_PASSPORT";
                    break;
            }
        }
        return result;
    }

    /**
     * From Android N on, the first entry of the locale list is the user's primary choice. Older
     * versions expose only the single locale field.
     */
    public static String getLanguage(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }
}
