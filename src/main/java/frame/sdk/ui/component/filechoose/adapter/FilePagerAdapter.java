/*
 * Serves a fixed list of fragments to a ViewPager, page i being fragments.get(i), with the page
 * count following the list size.
 */
package frame.sdk.ui.component.filechoose.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the file chooser: one fragment per page, in list order.
 */
public class FilePagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public FilePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the page on screen is resumed, so a page's onResume runs each
        // time it becomes current.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
