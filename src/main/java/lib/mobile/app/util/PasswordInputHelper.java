/*
 * Installs one input filter on a password field that strips whitespace from whatever is typed or
 * pasted.
 */
package lib.mobile.app.util;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Password field set-up: no spaces can be typed or pasted in.
 */
public class PasswordInputHelper {

    public static void setup(EditText editText) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (!Character.isWhitespace(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            // Null accepts the input unchanged; otherwise the stripped text replaces it, so
            // pasting "a b" inserts "ab".
            return kept.length() == end - start ? null : kept;
        }});
    }
}
