/*
 * Shows a vertical list of CookPost records from Bmob whose typeId matches the launching intent's
 * "typeId" extra, under a header text taken from its "title" extra. onCreate reads both extras
 * before initView, because initView sets the title and then calls getData, which filters on
 * typeId. getData shows a progress dialog, queries asynchronously and hands the results to the
 * adapter only when the query succeeds.
 */
package co.telnofen.bxsdkdemo.ui.post;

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
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/post/post")
public class PostActivity extends Activity {

    private PostAdapter adapter;
    private String title;
    /**
     * Used as the equality filter on the "typeId" column; if the extra is missing it stays null
     * and is passed to the query unchanged.
     */
    private String typeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        title = getIntent().getStringExtra("title");
        typeId = getIntent().getStringExtra("typeId");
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

        RecyclerView rvPost = findViewById(R.id.rv_post);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPost.setLayoutManager(llMgr);
        adapter = new PostAdapter(this, true);
        rvPost.setAdapter(adapter);

        getData();
    }

    private void getData() {
        final AlertDialog dialog = ProgressDialog.getInstance().create(PostActivity.this);
        dialog.show();
        // Results are copied into a List<Object> because that is the list type adapter.setData is
        // called with.
        final List<Object> datas = new ArrayList<>();
        BmobQuery<CookPost> query = new BmobQuery<>();
        query.addWhereEqualTo("typeId",this.typeId);
        query.findObjects(new FindListener<CookPost>() {
            @Override
            public void done(List<CookPost> list, BmobException e) {
                // The dialog is hidden before the error check so it closes on both outcomes; on
                // failure the adapter keeps its current contents and no message is shown.
                DialogUtils.hideDialog(dialog);
                if (e == null) {
                    datas.addAll(list);
                    adapter.setData(datas);
                }
            }
        });

    }
}
