/*
 * Home tab: a row of three text tabs over one content frame. onViewCreated wires the tabs and
 * opens the recommend page. A tab click goes through onClick to switchTabByIndex, which recolours
 * the tabs and replaces the frame's content with that tab's page. Each page is created on first
 * use and kept in a field, so switching back shows the same instance again.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;

/**
 * 首页界面
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /** 推荐 */
    public static final int TAB_RECMD = 0;
    /** 关注 */
    public static final int TAB_SUB = 1;
    /** 美食攻略 */
    public static final int TAB_STRATEGY = 2;

    private TextView tvRecmd;
    private TextView tvSub;
    private TextView tvStrategy;

    private HomeRecmdFragment recmdFragment;
    private SubFragment subFragment;
    private StrategyFragment strategyFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvRecmd = view.findViewById(R.id.tv_recmd);
        tvRecmd.setOnClickListener(this);
        tvSub = view.findViewById(R.id.tv_sub);
        tvSub.setOnClickListener(this);
        tvStrategy = view.findViewById(R.id.tv_strategy);
        tvStrategy.setOnClickListener(this);

        switchTabByIndex(TAB_RECMD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recmd:
                switchTabByIndex(TAB_RECMD);
                break;
            case R.id.tv_sub:
                switchTabByIndex(TAB_SUB);
                break;
            case R.id.tv_strategy:
                switchTabByIndex(TAB_STRATEGY);
                break;
        }
    }

    /**
     * 根据tab页面索引切换tab页面
     * @param tabIndex tab索引
     */
    private void switchTabByIndex(int tabIndex) {
        tvRecmd.setTextColor(getCompatColor(tabIndex == TAB_RECMD ? R.color.home_text_en : R.color.home_text_dis));
        tvSub.setTextColor(getCompatColor(tabIndex == TAB_SUB ? R.color.home_text_en : R.color.home_text_dis));
        tvStrategy.setTextColor(getCompatColor(tabIndex == TAB_STRATEGY ? R.color.home_text_en : R.color.home_text_dis));

        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_home_content, getPage(tabIndex))
                .commitAllowingStateLoss();
    }

    /**
     * Creates the page of a tab on first call and returns the kept instance afterwards.
     */
    private Fragment getPage(int tabIndex) {
        if (tabIndex == TAB_SUB) {
            if (subFragment == null) {
                subFragment = new SubFragment();
            }
            return subFragment;
        } else if (tabIndex == TAB_STRATEGY) {
            if (strategyFragment == null) {
                strategyFragment = new StrategyFragment();
            }
            return strategyFragment;
        }
        if (recmdFragment == null) {
            recmdFragment = new HomeRecmdFragment();
        }
        return recmdFragment;
    }

    /**
     * Resolves a color resource against the fragment's context, so it needs the fragment to be
     * attached.
     */
    private int getCompatColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }
}
