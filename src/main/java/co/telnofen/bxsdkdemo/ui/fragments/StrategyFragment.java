/*
 * Loads FoodStategy records whose typeId is "0" from Bmob and shows them in a vertical list under
 * a StrategyTop header item. onViewCreated sets up the RecyclerView and adapter, then calls
 * getData once, and the asynchronous callback fills the adapter. There is no reload path, so the
 * list is fetched only when the view is created.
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
import co.telnofen.bxsdkdemo.ui.adapters.StrategyAdapter;
import co.telnofen.bxsdkdemo.ui.bean.FoodStategy;
import co.telnofen.bxsdkdemo.ui.bean.StrategyTop;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食攻略界面
 */
public class StrategyFragment extends Fragment {

    private StrategyAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_strategy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvStrategy = view.findViewById(R.id.rv_food_strategy);
        LinearLayoutManager llMgr = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvStrategy.setLayoutManager(llMgr);
        // Assigned before getData so that the query callback can write to it.
        adapter = new StrategyAdapter(getContext());
        rvStrategy.setAdapter(adapter);
        getData();
    }

    /**
     * Builds the list header-first. The StrategyTop object is added before the query runs, so it
     * stays at index 0 and the results follow in the order Bmob returns them.
     */
    private void getData() {
        final List<Object> datas = new ArrayList<>();
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        StrategyTop strategyTop = new StrategyTop();
        datas.add(strategyTop);
        BmobQuery<FoodStategy> query = new BmobQuery<>();
        // Fixed filter value. Unlike StrategyActivity, this screen never takes a typeId from its
        // caller.
        query.addWhereEqualTo("typeId", "0");
        query.findObjects(new FindListener<FoodStategy>() {
            @Override
            public void done(List<FoodStategy> list, BmobException e) {
                // Hides the progress dialog whatever the outcome. On error, the adapter keeps
                // whatever data it had before.
                DialogUtils.hideDialog(dialog);
                if(e == null){
                    datas.addAll(list);
                    adapter.setData(datas);
                }
            }
        });
    }
}
