package co.telnofen.bxsdkdemo.ui.fragments;

import android.support.v4.app.Fragment;

import co.telnofen.bxsdkdemo.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    /**
     * Static cache, so each tab's fragment lives as long as the process and is reused on every
     * switch.
     */
    private static final Map<Integer, Fragment> fragmentMap = new HashMap<>();

    /**
     * Creates each tab fragment once and returns the same instance afterwards. MainActivity's four
     * tabs are known; any other index caches and returns null.
     */
    public static Fragment getFragment(int indexTab) {
        Fragment fragment = fragmentMap.get(indexTab);
        if (fragment == null) {
            if (indexTab == MainActivity.TAB_HOME) {
                fragment = new HomeFragment();
            } else if (indexTab == MainActivity.TAB_HOT) {
                fragment = new HotFragment();
            } else if (indexTab == MainActivity.TAB_POST) {
                fragment = new PostFragment();
            } else if (indexTab == MainActivity.TAB_MINE) {
                fragment = new MineFragment();
            }
            // Also stores null for an unknown index, so later calls for it return null without
            // trying again.
            fragmentMap.put(indexTab, fragment);
        }
        return fragment;
    }
}
