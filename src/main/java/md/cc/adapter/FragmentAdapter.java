/*
 * Pager adapter that creates each page by reflection from a Fragment class array, optionally
 * attaching a Bundle from the overridable getBundle hook. One class may serve every page, or each
 * position may have its own class. The page count comes from the class array or the title array
 * and can be changed with setPagerCount. Every fragment returned by instantiateItem is kept in a
 * position-indexed list, so getFragment can return the live instance later.
 */
package md.cc.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private static final String BUG = "FragmentAdapter";
    private Class[] fragmentCls;
    private CharSequence[] tabTitles;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Defaults to 1 but is always replaced in the constructor; with titles, the title count wins
     * over the class count.
     */
    private int COUNT = 1;

    public FragmentAdapter(FragmentManager fm, Class[] fragmentCls) {
        super(fm);
        this.fragmentCls = fragmentCls;
        COUNT = fragmentCls.length;
    }

    public FragmentAdapter(FragmentManager fm, Class[] fragmentCls, CharSequence[] tabTitles) {
        super(fm);
        this.fragmentCls = fragmentCls;
        this.tabTitles = tabTitles;
        COUNT = tabTitles.length;
    }

    public void setPagerCount(int count) {
        COUNT = count;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        Class cls;
        // A one-element array reuses its single class for every position; otherwise the array
        // needs at least getCount() entries.
        if (fragmentCls.length == 1) {
            cls = fragmentCls[0];
        } else {
            cls = fragmentCls[position];
        }
        android.support.v4.app.Fragment fg = null;
        try {
            // newInstance needs a public no-argument constructor; on failure the stack trace is
            // printed and null is returned.
            fg = (android.support.v4.app.Fragment) cls.newInstance();
            Bundle bundle = getBundle(position);
            if (bundle != null) {
                fg.setArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(BUG, "position=" + position);
        return fg;
    }

    /**
     * Subclasses override this to give per-position arguments; null means setArguments is skipped.
     */
    public Bundle getBundle(int position){
    return null;}

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabTitles == null)
            return null;
        return tabTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // The list is padded with nulls so set(position) works even when pages are created out of
        // order, for example position 2 before 0.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (Fragment) obj);
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

    /**
     * The cast is unchecked, so the caller's type must match the page's class; an out-of-range
     * position, or one never instantiated, gives null.
     */
    public <F extends android.support.v4.app.Fragment> F getFragment(int position) {
        if (position >= 0 && position < fragments.size()) {
            return (F) fragments.get(position);
        }
        return null;
    }
}
