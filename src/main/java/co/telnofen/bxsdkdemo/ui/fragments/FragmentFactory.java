package co.telnofen.bxsdkdemo.ui.fragments;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    /**
     * Static cache, so each tab's fragment lives as long as the process and is reused on every
     * switch.
     */
    private static final Map<Integer, Fragment> fragmentMap = new HashMap<>();

    /**
     * Creates each tab fragment once and returns the same instance afterwards. Tabs 0 to 3 are
     * known; any other index caches and returns null.
     */
    public static Fragment getFragment(int indexTab) {
        Fragment fragment = fragmentMap.get(indexTab);
        if (fragment == null) {
            if (indexTab == 0) {
                fragment = new HomeFragment();
            } else if (indexTab == 1) {
                fragment = new HotFragment();
            } else if (indexTab == 2) {
                fragment = new PostFragment();
            } else if (indexTab == 3) {
                fragment = new MineFragment();
            }
            // Also stores null for an unknown index, so later calls for it return null without
            // trying again.
            fragmentMap.put(indexTab, fragment);
        }
        return fragment;
    }
}
