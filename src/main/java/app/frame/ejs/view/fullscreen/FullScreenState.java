package app.frame.ejs.view.fullscreen;

/**
 * Set while a page switches between full screen and normal display, until the switch back to
 * portrait is done.
 */
public class FullScreenState {

    public static boolean changing = false;
}
