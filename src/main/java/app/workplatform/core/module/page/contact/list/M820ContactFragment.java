/*
 * Hosts two child pages in one container and switches between them with the tab views at its top.
 * onActivityCreated sets the layout and title, hides the back button, wires each tab to showPage
 * with its index and shows page 0. showPage hides the other pages, creates a page through the page
 * router the first time it is shown or shows it again, then marks the matching tab selected and
 * records the index in current.
 */
package app.workplatform.core.module.page.contact.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.core.ui.base.BaseFragment;

/**
 * The contacts tab of the 8.2 main screen: the address book ("/fragment/newContactFragment") and the common contacts
 * ("/fragment/commonContactFragment"), one at a time, chosen by the two tabs at its top.
 */
@Route(path = "/fragment/m820contact")
public class M820ContactFragment extends BaseFragment {

    /**
     * Each route is also the tag of its child fragment, which lets showPage find a page again by
     * tag.
     */
    public static final String[] PAGES = {"/fragment/newContactFragment", "/fragment/commonContactFragment"};

    public final Fragment[] pages = new Fragment[PAGES.length];
    public View[] tabs;
    public int current = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_m820_contact_fragment);
        pageControl.setTitle(getString(R.string.tab_contact));
        pageControl.getNavBar().getViewHolder().nbBack.setVisibility(View.GONE);
        tabs = new View[]{findViewById(R.id.tv_tab_address_book), findViewById(R.id.tv_tab_common)};
        for (int i = 0; i < tabs.length; i++) {
            // The copy gives each lambda a fixed index, since the changing loop variable cannot be
            // captured.
            int index = i;
            tabs[i].setOnClickListener(v -> showPage(index));
        }
        showPage(0);
    }

    public void showPage(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            // After recreation the array starts empty while the child fragment manager may still
            // hold the pages, so they are looked up by tag before any is created again.
            if (pages[i] == null) {
                pages[i] = getChildFragmentManager().findFragmentByTag(PAGES[i]);
            }
            if (i != index && pages[i] != null) {
                transaction.hide(pages[i]);
            }
        }
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        if (pages[index] == null) {
            Bundle args = new Bundle();
            args.putInt("pageStyle", -1);
            pages[index] = (Fragment) PageRouter.getsInstance().build(PAGES[index]).withBundle(args).navigation();
            transaction.add(R.id.fl_contact_page, pages[index], PAGES[index]);
        } else {
            transaction.show(pages[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }
}
