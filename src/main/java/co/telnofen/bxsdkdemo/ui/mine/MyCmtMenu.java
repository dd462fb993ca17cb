/*
 * Lists the comments the logged-in user has written. initView wires the back button and title and
 * attaches a MineMenuCmtAdapter to a vertical RecyclerView, then calls getData. getData shows a
 * progress dialog and asks Bmob for MenuCmt rows whose userId equals LoginUtils' current user id.
 * The callback hides the dialog on success and on failure, and hands the list to the adapter only
 * when there is no exception.
 */
package co.telnofen.bxsdkdemo.ui.mine;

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
import co.telnofen.bxsdkdemo.ui.adapters.MineMenuCmtAdapter;
import co.telnofen.bxsdkdemo.ui.bean.MenuCmt;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/**
 * 我的评论
 */
@Route(path = "/mine/cmtmenu")
public class MyCmtMenu extends Activity {

    /**
     * Created in initView before getData runs, so the query callback always finds it set.
     */
    private MineMenuCmtAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_cmt);
        initView();
    }

    private void initView(){
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("我的评论");

        RecyclerView rvCmt = findViewById(R.id.rv_menu_cmt);
        // Vertical list with reverseLayout false, so items appear in the order the query returns
        // them.
        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false );
        rvCmt.setLayoutManager(llMgr);
        adapter = new MineMenuCmtAdapter(this);
        rvCmt.setAdapter(adapter);

        // Must come after setAdapter, since the query callback writes straight into adapter.
        getData();
    }

    private void getData() {
        final AlertDialog dialog = ProgressDialog.getInstance()
                .create(MyCmtMenu.this);
        dialog.show();

        BmobQuery<MenuCmt> bmobQuery = new BmobQuery<>();
        // The only filter is the current user id; no ordering or limit is set, so Bmob's default
        // result size and order apply.
        bmobQuery.addWhereEqualTo("userId",LoginUtils.getInstance().getUserId());

        bmobQuery.findObjects(new FindListener<MenuCmt>() {
            @Override
            public void done(List<MenuCmt> list, BmobException e) {
                // The dialog is closed before the error check, so it disappears whether or not the
                // query succeeded.
                DialogUtils.hideDialog(dialog);
                // On a BmobException nothing is reported and the list keeps whatever the adapter
                // already held.
                if (e==null){
                    adapter.setData(list);
                }
            }
        });


    }
}
