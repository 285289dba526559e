/*
 * Supplies the three tabs of the main screen: a tasbeeh list and two AwradListTabFragment
 * instances, one with type "awrad" and one with "azkar". getItem creates each page's fragment,
 * keeps a reference for the getters, and asks the app-open ad manager to show an ad when one
 * exists. Titles come from TAB_TITLES in the same page order.
 */
package com.pritetix.altasbih.ui.tasbeehview;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pritetix.altasbih.R;
import com.pritetix.altasbih.business.MyApplication;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tasabeeh, R.string.awrad, R.string.alazkar};
    private final Activity mContext;
    private TasbeehListTabFragment tasbeehListTabFragment;
    private AwradListTabFragment awradListTabFragment;
    private AwradListTabFragment awradListTabFragmentForAzkar;

    public SectionsPagerAdapter(Activity context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Null until getItem has created this page; the same holds for the two getters below.
     */
    public TasbeehListTabFragment getTasbeehListTabFragment() {
        return tasbeehListTabFragment;
    }

    public AwradListTabFragment getAwradListTabFragment() {
        return awradListTabFragment;
    }
    public AwradListTabFragment getAwradListTabFragmentForAzkar() {
        return awradListTabFragmentForAzkar;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position) {
            case 0: {
                // Each page creation asks for an ad; the check is there because the static manager
                // may be unset.
                if (MyApplication.appOpenManager != null) {
                    MyApplication.appOpenManager.showAdIfAvailable();
                }
                tasbeehListTabFragment = new TasbeehListTabFragment();
                return tasbeehListTabFragment;
            }
            case 1: {
                if (MyApplication.appOpenManager != null) {
                    MyApplication.appOpenManager.showAdIfAvailable();
                }
                awradListTabFragment = new AwradListTabFragment();
                Bundle bundle = new Bundle();
                // Read by AwradListTabFragment.onCreateView to choose which list it loads.
                bundle.putString("type", "awrad");
                awradListTabFragment.setArguments(bundle);
                return awradListTabFragment;
            }
            case 2: {
                if (MyApplication.appOpenManager != null) {
                    MyApplication.appOpenManager.showAdIfAvailable();
                }
                awradListTabFragmentForAzkar = new AwradListTabFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "azkar");
                awradListTabFragmentForAzkar.setArguments(bundle);
                return awradListTabFragmentForAzkar;
            }
        }
        // Positions outside 0 to 2 return no fragment.
        return null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Three pages, matching the three TAB_TITLES entries.
        return 3;
    }


}
