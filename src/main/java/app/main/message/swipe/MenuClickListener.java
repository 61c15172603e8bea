package app.main.message.swipe;

import android.view.View;

/**
 * A tap on a button of a list row's swipe menu: the button, the row's position, the button's index in the menu.
 */
public interface MenuClickListener {
    void onClickMenu(View view, int position, int menuPosition);
}
