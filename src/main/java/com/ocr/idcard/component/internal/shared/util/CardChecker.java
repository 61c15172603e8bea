package com.ocr.idcard.component.internal.shared.util;

import java.lang.reflect.Field;

/**
 * Checks a card read: whether nothing was read from it.
 */
public class CardChecker {

    /** True when every text field of the card is empty (nothing read). */
    public static boolean check(Object card) throws IllegalAccessException {
        for (Field field : card.getClass().getDeclaredFields()) {
            if (field.getType() == String.class) {
                field.setAccessible(true);
                String value = (String) field.get(card);
                if (value != null && !value.trim().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }
}
