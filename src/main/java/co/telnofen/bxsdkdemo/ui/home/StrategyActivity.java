/*
 * Screen reached through ARouter at "/home/strategy" that lists FoodStategy records for one
 * typeId. The caller supplies "title" and "typeId" as intent extras, and onCreate reads them
 * before initView runs. initView sets the title, wires the back button and the RecyclerView, then
 * calls getData. The query callback passes the results to the same StrategyAdapter used by
 * StrategyFragment, but without a header item.
 */
package co.telnofen.bxsdkdemo.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.adapters.StrategyAdapter;
import co.telnofen.bxsdkdemo.ui.bean.FoodStategy;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱攻略界面
 */
@Route(path = "/home/strategy")
public class StrategyActivity extends Activity {

    /**
     * Read from the "typeId" extra in onCreate. It is null if the caller omitted the extra, and it
     * is passed as-is into the query filter.
     */
    private String typeId;
    private String title;

    private StrategyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy);
        // The extras must be read before initView, because initView displays title and its getData
        // call uses typeId.
        title = this.getIntent().getStringExtra("title");
        typeId = this.getIntent().getStringExtra("typeId");
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView rvStrategy = findViewById(R.id.rv_strategy);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvStrategy.setLayoutManager(llMgr);
        adapter = new StrategyAdapter(this);
        rvStrategy.setAdapter(adapter);
        getData();
    }

    private void getData() {
        final AlertDialog dialog = ProgressDialog.getInstance().create(this);
        dialog.show();
        // Unlike StrategyFragment, no header item is added here; the list holds only the query
        // results.
        final List<Object> datas = new ArrayList<>();
        BmobQuery<FoodStategy> query = new BmobQuery<>();
        query.addWhereEqualTo("typeId", typeId);
        query.findObjects(new FindListener<FoodStategy>() {
            @Override
            public void done(List<FoodStategy> list, BmobException e) {
                // The dialog is closed on both outcomes, but the adapter only receives data when
                // the query succeeds.
                DialogUtils.hideDialog(dialog);
                if(e == null){
                    datas.addAll(list);
                    adapter.setData(datas);
                }else{
                    ToastUtils.showShort("加载出错,请重新尝试", StrategyActivity.this);
                }
            }
        });
    }
}
