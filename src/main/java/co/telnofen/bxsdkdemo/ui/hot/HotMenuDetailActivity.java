/*
 * Shows the detail entries of one hot-menu topic. It reads a topic id and title from the launching
 * intent and sets up a vertical RecyclerView. It then runs one Bmob query for HotMenuTopicDetail
 * rows whose topicId equals that id and hands the result to HotMenuDetailAdapter. A progress
 * dialog covers the query and is hidden in the callback whatever the outcome, and the list is
 * filled only when no exception came back.
 */
package co.telnofen.bxsdkdemo.ui.hot;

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
import co.telnofen.bxsdkdemo.ui.adapters.HotMenuDetailAdapter;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopicDetail;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/**
 * Registered with ARouter under this path, so callers open it by route and put the "title" and
 * "id" string extras on it.
 */
@Route(path = "/hot/detail")
public class HotMenuDetailActivity extends Activity {


    private String title;
    private HotMenuDetailAdapter adapter;
    /**
     * Topic id from the intent, used only as the topicId filter in getData; if the extra is absent
     * it stays null.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotmenudetail);
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView rvHotTopicDetail = findViewById(R.id.rv_hotmenudetail);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvHotTopicDetail.setLayoutManager(llMgr);
        adapter = new HotMenuDetailAdapter(this);
        rvHotTopicDetail.setAdapter(adapter);
        // Called last so the adapter field is already assigned before the asynchronous callback
        // can call setData on it.
        getData();
    }

    private void getData() {
        final AlertDialog dialog = ProgressDialog.getInstance().create(this);
        dialog.show();
        BmobQuery<HotMenuTopicDetail> query = new BmobQuery<>();
        query.addWhereEqualTo("topicId", id);
        query.findObjects(new FindListener<HotMenuTopicDetail>() {
            @Override
            public void done(List<HotMenuTopicDetail> list, BmobException e) {
                // The dialog is hidden before the error check so a failed query does not leave it
                // on screen; on failure the list keeps whatever it showed, which is empty on first
                // load.
                DialogUtils.hideDialog(dialog);
                if (e == null) {
                    adapter.setData(list);
                }
            }
        });
    }
}
