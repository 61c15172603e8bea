package app.core.widget.card.host;

import android.view.ViewGroup;

/**
 * A home page card that hosts a page: the container the page's fragment goes into.
 */
public interface CardViewHost {

    ViewGroup getContentContainer();
}
