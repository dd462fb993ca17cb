/*
 * Shows HotMenuTopic records in a vertical list under a title bar with a hidden back icon and
 * fixed title text. onViewCreated builds the list with an empty adapter, then getData shows a
 * progress dialog and runs one Bmob query with no filter, skip or limit. When the callback reports
 * no error the whole result goes to the adapter; otherwise the list stays empty.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.adapters.HotMenuTopicAdapter;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopic;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import java.util.List;

public class HotFragment extends Fragment {

    private HotMenuTopicAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_hot, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        // INVISIBLE rather than GONE keeps the icon's layout space, so neighbouring views in the
        // title bar do not shift.
        ivBack.setVisibility(View.INVISIBLE);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("热门");

        RecyclerView rvHot = view.findViewById(R.id.rv_hot);
        LinearLayoutManager llMgr = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvHot.setLayoutManager(llMgr);

        // Created before getData runs so the query callback always has an adapter to fill.
        adapter = new HotMenuTopicAdapter(getContext());
        rvHot.setAdapter(adapter);

        getData();
    }

    private void getData() {
        AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        BmobQuery<HotMenuTopic> query = new BmobQuery<>();
        query.findObjects(new FindListener<HotMenuTopic>() {
            @Override
            public void done(List<HotMenuTopic> list, BmobException e) {
                // Dismissed before the error check, so the dialog closes whether the query
                // succeeds or fails.
                DialogUtils.hideDialog(dialog);
                if (e == null) {
                    // Replaces the adapter's data with the full result in one call; nothing is
                    // appended or paged.
                    adapter.setData(list);
                }
            }
        });
    }
}
