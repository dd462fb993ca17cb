/*
 * Lists the food posts the logged-in user has published. initView wires the back button and title
 * and attaches a PostAdapter, built with false as its second argument, to a vertical RecyclerView.
 * It then calls getData, which shows a progress dialog and queries Bmob for CookPost rows whose
 * userId equals LoginUtils' current user id. On success the rows are copied into a List<Object>
 * and passed to the adapter. The dialog is closed on success and on failure.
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
import co.telnofen.bxsdkdemo.ui.adapters.PostAdapter;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的美食秀
 */
@Route(path = "/mine/report")
public class MyReport extends Activity {

    /**
     * Created in initView before getData, so the callback can fill it.
     */
    private PostAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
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
        tvTitle.setText("我的美食秀");

        RecyclerView rvPost = findViewById(R.id.rv_post);
        LinearLayoutManager llMgr = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rvPost.setLayoutManager(llMgr);
        adapter = new PostAdapter(this,false);
        rvPost.setAdapter(adapter);
        // Placed after setAdapter because the query callback writes into adapter.
        getData();
    }

    private void getData() {
        final AlertDialog dialog = ProgressDialog.getInstance()
                .create(MyReport.this);
        dialog.show();

        // A new list is made on each getData call, so results never pile up across calls. The
        // CookPost rows are copied into this List<Object>, and that list is what goes to setData.
        final List<Object> datas = new ArrayList<>();

        BmobQuery<CookPost> bmobQuery = new BmobQuery<>();
        // Only the user id is filtered; Bmob's default ordering and limit apply.
        bmobQuery.addWhereEqualTo("userId", LoginUtils.getInstance().getUserId());

        bmobQuery.findObjects(new FindListener<CookPost>() {
            @Override
            public void done(List<CookPost> list, BmobException e) {
                // Hidden before the error check, so the dialog closes on both paths.
                DialogUtils.hideDialog(dialog);
                // When e is set, nothing is added and the list stays empty, with no message to the
                // user.
                if (e==null){
                    datas.addAll(list);
                    adapter.setData(datas);
                }
            }
        });

    }
}
