package lib.frame.ui.theme.bean;

/**
 * Sizes of the navigation bar's items for a theme, in pixels; 0 keeps the layout's own size.
 */
public class NbMarginBean {

    public int backPaddingStart;
    public int backMarginStart;
    public int iconHeight;
    public int iconWidth;
    public int buttonSpacing;
    public int buttonMarginEnd;
    public int searchHeight;
    public int searchMarginStart;
    public int searchMarginEnd;

    public int backMarginLeft;
    public int backMarginRight;
    public int backHeight;
    public int backWidth;
    public int searchMarginLeft;
    public int searchMarginRight;
    public int searchIconSize;
    public int searchTextSize;
}
