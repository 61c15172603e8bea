package g.f.k.e.listener;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.workarea.project.view.EJSFragment;

/**
 * A web page shown inside a native screen (a home page card); it shows no own loading state or
 * title.
 */
public class NativePage extends EJSFragment {

    /**
     * A page for the card view, between minHeight and maxHeight high.
     */
    public static NativePage newInstance(EJSBean bean, int minHeight, int maxHeight, CardView view) {
        NativePage page = new NativePage();
        page.setArguments(EJSFragment.newInstance(bean).getArguments());
        page.cardView = view;
        page.minHeight = minHeight;
        page.maxHeight = maxHeight;
        return page;
    }
}
