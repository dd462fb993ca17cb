/*
 * Fetches every HotMenuTopic record from Bmob and shows them in a vertical list. onViewCreated
 * builds the RecyclerView and adapter and triggers a single getData call. The callback hands the
 * result list to the adapter as it is, with no header item added in front.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.adapters.HotMenuTopicAdapter;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopic;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import java.util.List;

/**
 * 关注界面
 */
public class SubFragment extends Fragment {

    private HotMenuTopicAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvSub = view.findViewById(R.id.rv_sub);
        LinearLayoutManager llMgr = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvSub.setLayoutManager(llMgr);
        adapter = new HotMenuTopicAdapter(getContext());
        rvSub.setAdapter(adapter);
        getData();
    }

    private void getData() {
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        // No where-clause is added, so the query is not filtered by any column.
        BmobQuery<HotMenuTopic> topicQuery = new BmobQuery<>();
        topicQuery.findObjects(new FindListener<HotMenuTopic>() {
            @Override
            public void done(List<HotMenuTopic> list, BmobException e) {
                // The dialog is dismissed before the error check, so it is also closed after a
                // failed request.
                DialogUtils.hideDialog(dialog);
                if(e == null){
                    // The list from Bmob goes straight to the adapter. On error nothing is set,
                    // and the list keeps its previous contents.
                    adapter.setData(list);
                }
            }
        });
    }
}
