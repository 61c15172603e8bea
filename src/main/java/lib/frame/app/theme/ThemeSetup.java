package lib.frame.app.theme;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app draws its own light themes: system night mode is not followed.
 */
public class ThemeSetup {

    public static void apply() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
