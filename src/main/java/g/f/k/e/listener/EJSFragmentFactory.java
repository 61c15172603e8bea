package g.f.k.e.listener;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.workarea.project.view.EJSFragment;

/**
 * Makes the fragment that shows an EJS page inside another screen (such as a tab).
 */
public class EJSFragmentFactory {

    public static Fragment create(EJSBean bean) {
        return EJSFragment.newInstance(bean, true);
    }
}
