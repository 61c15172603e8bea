package lib.frame.ui.base.control;

import com.quaralia.ui.baseactivity.control.ThemeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation-bar themes the app sets up at start; the first one is the current theme.
 */
public class ThemeManager {

    private static final ThemeManager instance = new ThemeManager();

    private final List<ThemeBean> themes = new ArrayList<>();

    public static ThemeManager getInstance() {
        return instance;
    }

    public void setThemes(List<ThemeBean> themes) {
        this.themes.clear();
        this.themes.addAll(themes);
    }

    /**
     * The current theme, or null before the app set any.
     */
    public ThemeBean getTheme() {
        return themes.isEmpty() ? null : themes.get(0);
    }

    public ThemeBean getCurrentTheme() {
        return getTheme();
    }
}
