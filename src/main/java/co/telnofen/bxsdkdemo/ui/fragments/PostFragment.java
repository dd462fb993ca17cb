/*
 * Shows a vertical list of posts fetched from Bmob, filtered by a typeId that two header tabs
 * toggle. onViewCreated wires the tabs and the RecyclerView, then loads the default type "1". A
 * tab click goes through onClick to switchTabByIndex, which stores the new typeId, restyles both
 * tabs and reloads. Each load rebuilds the whole list: a PostTopInfo item first, then the query
 * results, all handed to the adapter in one setData call.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.adapters.PostAdapter;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.bean.PostTopInfo;
import co.telnofen.bxsdkdemo.ui.event.CatPostEvent;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 晒菜界面
 */
public class PostFragment extends Fragment implements View.OnClickListener {

    /** 最新 */
    public static final int TAB_NEW = 0;
    /** 最热 */
    public static final int TAB_HOT = 1;

    /**
     * Created in onViewCreated. getData's callback writes to it, so getData must not run before
     * the view is set up.
     */
    private PostAdapter adapter;

    private TextView tvNew;
    private TextView tvHot;

    /**
     * Filter value for the CookPost typeId column. switchTabByIndex keeps it in step with the
     * tabs: "1" pairs with TAB_NEW and "2" with TAB_HOT.
     */
    private String typeId = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_post, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvNew = view.findViewById(R.id.tv_new);
        tvNew.setOnClickListener(this);
        tvHot = view.findViewById(R.id.tv_hot);
        tvHot.setOnClickListener(this);
        RecyclerView rvPost = view.findViewById(R.id.rv_post);
        LinearLayoutManager llMgr = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvPost.setLayoutManager(llMgr);
        // The adapter is built before getData runs, so the asynchronous callback finds it
        // assigned.
        adapter = new PostAdapter(getContext(), true);
        rvPost.setAdapter(adapter);
        getData();
    }

    /**
     * Runs a new query on every call and passes a freshly built list, so a tab switch replaces the
     * adapter's contents rather than appending to them.
     */
    private void getData() {
        List<Object> datas = new ArrayList<>();
        PostTopInfo topInfo = new PostTopInfo();
        // The top item always sits at index 0, ahead of any results. If the query fails, the
        // adapter is given this one-item list, so no other tab's posts stay on screen.
        datas.add(topInfo);
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        BmobQuery<CookPost> query = new BmobQuery<>();
        query.addWhereEqualTo("typeId", typeId);
        query.findObjects(new FindListener<CookPost>() {
            @Override
            public void done(List<CookPost> list, BmobException e) {
                // The progress dialog is hidden on success and failure alike, before the error
                // check.
                DialogUtils.hideDialog(dialog);
                if(e == null){
                    datas.addAll(list);
                }else{
                    ToastUtils.showShort("加载出错,请重新尝试", dialog.getContext());
                }
                adapter.setData(datas);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_hot:
                switchTabByIndex(TAB_HOT);
                break;
            case R.id.tv_new:
                switchTabByIndex(TAB_NEW);
                break;
        }
    }

    private void switchTabByIndex(int tabIndex) {
        // TAB_NEW gives "1"; any other index, TAB_HOT included, gives "2".
        this.typeId = tabIndex == TAB_NEW ? "1" : "2";
        // The selected tab gets the enabled background and mainColor text, and the other gets the
        // disabled background and white text. For example, passing TAB_HOT highlights tvHot and
        // dims tvNew.
        tvNew.setBackgroundResource(tabIndex == TAB_NEW ? R.drawable.bg_post_enable_left : R.drawable.bg_post_disable_left);
        tvNew.setTextColor(tabIndex == TAB_NEW ? getCompatColor(R.color.mainColor) : getCompatColor(R.color.white));
        tvHot.setBackgroundResource(tabIndex == TAB_HOT ? R.drawable.bg_post_enable_right : R.drawable.bg_post_disable_right);
        tvHot.setTextColor(tabIndex == TAB_HOT ? getCompatColor(R.color.mainColor) : getCompatColor(R.color.white));
        getData();
    }

    /** A published post reloads the current tab's list. */
    @Subscribe
    public void onEvent(CatPostEvent event) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resolves a color resource against the fragment's context, so it needs the fragment to be
     * attached.
     */
    private int getCompatColor(int resId){
        return ContextCompat.getColor(getContext(), resId);
    }
}
