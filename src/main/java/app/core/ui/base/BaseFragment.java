package app.core.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.framework.ui.page.control.ActivityPageControl;
import com.mobile.ui.page.control.NavBarControl;

import app.core.ui.page.control.PageControl;
import butterknife.ButterKnife;

/**
 * A page made of a fragment: its view is the page frame of a {@link PageControl} (status bar strip,
 * navigation bar, content), the navigation bar reports to this fragment, and subclasses put their
 * layout into the content with {@link #setLayout(int)}.
 */
public class BaseFragment extends Fragment implements NavBarControl.NbBarListener {

    public PageControl pageControl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageControl = new ActivityPageControl(this, this);
        return pageControl.getRootLayout();
    }

    /**
     * Puts the layout into the page's content area.
     */
    public void setLayout(int layoutId) {
        ViewGroup content = (ViewGroup) pageControl.getContentView();
        content.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, content, true);
        bindViews(content);
    }

    /**
     * Puts the view into the page's content area.
     */
    public void setLayout(View layout) {
        ViewGroup content = (ViewGroup) pageControl.getContentView();
        content.removeAllViews();
        content.addView(layout);
        bindViews(content);
    }

    /**
     * Binds the fields and clicks that the page's generated {@code <Page>_ViewBinding} class (of this
     * class or the nearest superclass that has one) sets up from the given view.
     */
    public void bindViews(View source) {
        ButterKnife.bind(this, source);
    }

    public View findViewById(int id) {
        return pageControl.getRootLayout().findViewById(id);
    }

    public PageControl getPageControl() {
        return pageControl;
    }

    public void setTitle(String title) {
        pageControl.setTitle(title);
    }

    public void setTitle(int titleRes) {
        pageControl.setTitle(getString(titleRes));
    }

    public void showLoading(String msg) {
        pageControl.showLoading(msg);
    }

    public void toast(String msg) {
        pageControl.toast(msg);
    }

    public void hideLoading() {
        pageControl.hideLoading();
    }

    public NavBarControl.NavViewHolder getNbViewHolder() {
        return pageControl.getNavBar().getViewHolder();
    }

    /**
     * Back on the navigation bar closes the page.
     */
    @Override
    public void onNbBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onNbLeft(View view) {
    }

    @Override
    public void onNbRight(View view, int index) {
    }

    @Override
    public void onNbTitle(View view) {
    }

    /**
     * A search was made in the page's search bar.
     */
    public void onNbSearch(String keyword) {
    }

    /**
     * The page's search bar was emptied.
     */
    public void onNbSearchClear() {
    }
}
