/*
 * Displays one CookPost, chosen by the intent's "id" extra, as a mixed list: a header item with
 * author and content, one image item per stored URL, a like-count item, then every PostDetailCmt
 * whose cmtId equals that id. getData chains two Bmob queries, starting the comment query only
 * after the post query succeeds, and fills the adapter only once both have returned. The send
 * button saves a comment for the current user and then reloads everything through getData. The
 * like click edits the post cached in the data field and pushes the change.
 */
package co.telnofen.bxsdkdemo.ui.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.adapters.PostDetailAdapter;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailCmt;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailImg;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailTop;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailZan;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.KeyBoardUtils;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/post/detail")
public class PostDetailActivity extends Activity {

    private PostDetailAdapter adapter;
    private EditText etCmt;
    private ImageView ivSend;
    /**
     * objectId of the shown post; used both to fetch it and as the cmtId that links comments to
     * it.
     */
    private String id;
    /**
     * Post cached by the latest successful getData; null until then, which is why the like handler
     * checks it.
     */
    private CookPost data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        id = getIntent().getStringExtra("id");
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
        tvTitle.setText("动态详情");

        ivSend = findViewById(R.id.iv_send);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Empty text is rejected before the login check, so a logged-out user with an
                // empty box gets the hint, not the login screen.
                String cmt = etCmt.getText().toString();
                if (TextUtils.isEmpty(cmt)) {
                    ToastUtils.showShort("不要忘了填写内容哦!", PostDetailActivity.this);
                } else {
                    //是否登录
                    if (LoginUtils.getInstance().isLogin()) {
                        final AlertDialog dialog = ProgressDialog.getInstance().create(PostDetailActivity.this);
                        dialog.show();

                        KeyBoardUtils.hideKeyboard(v, PostDetailActivity.this);
                        PostDetailCmt postCmt = new PostDetailCmt();
                        // Author id, avatar and name are copied onto the comment itself, so each
                        // comment record carries its own display fields.
                        MyUser myUser = LoginUtils.getInstance().getUser();
                        String userId = myUser.getObjectId();
                        String avatar = myUser.getAvatar();
                        String userName = myUser.getUsername();

                        postCmt.setUserId(userId);
                        postCmt.setAvatar(avatar);
                        postCmt.setUserName(userName);

                        postCmt.setCmt(cmt);
                        // Stores the post's id; getData's second query selects comments by this
                        // same column.
                        postCmt.setCmtId(id);
                        postCmt.save(new SaveListener<String>() {
                            @Override
                            public void done(String objectId, BmobException e) {
                                DialogUtils.hideDialog(dialog);
                                if (e == null) {
                                    etCmt.setText("");
                                    ToastUtils.showShort("发送成功", PostDetailActivity.this);
                                    // On success the box is cleared and the whole screen is
                                    // rebuilt from the server; on failure the typed text stays in
                                    // the box.
                                    getData();
                                } else {
                                    ToastUtils.showShort("发送出错,请重新尝试", PostDetailActivity.this);
                                }
                            }
                        });
                    } else {
                        // Not logged in: nothing is saved, the text is kept and the login route is
                        // opened.
                        ARouter.getInstance().build("/login/login").navigation();
                    }
                }
            }
        });
        etCmt = findViewById(R.id.et_cmt);
        RecyclerView rvPostDetail = findViewById(R.id.rv_post_detail);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPostDetail.setLayoutManager(llMgr);
        adapter = new PostDetailAdapter(this);
        adapter.setOnZanClickListener(new PostDetailAdapter.OnZanClickListener() {
            @Override
            public void onZanClick(TextView tvZanCount) {
                if (data != null) {
                    // The count is stored as a string, so it is parsed, incremented and written
                    // back; for example "7" becomes "8", which is set on the cached post, sent
                    // with update() and shown in the tapped TextView without reloading the list.
                    String zanCount = String.valueOf(Integer.parseInt(data.getZanCount()) + 1);
                    data.setZanCount(zanCount);
                    data.update();
                    tvZanCount.setText(zanCount);
                }
            }
        });
        rvPostDetail.setAdapter(adapter);

        getData();
    }

    private void getData() {
        // Built fresh on each call, so every reload hands the adapter a new list rather than
        // adding to the previous one.
        final List<Object> datas = new ArrayList<>();
        final AlertDialog dialog = ProgressDialog.getInstance().create(PostDetailActivity.this);
        dialog.show();
        BmobQuery<CookPost> query = new BmobQuery<>();
        // objectId is unique in Bmob, so the query returns at most one post and the first element
        // is used.
        query.addWhereEqualTo("objectId", id);
        query.findObjects(new FindListener<CookPost>() {
            @Override
            public void done(List<CookPost> list, BmobException e) {
                if (e == null && list.size() > 0) {
                    data = list.get(0);
                    //第一项值
                    PostDetailTop topData = new PostDetailTop();
                    topData.setAvatar(data.getAvatar());
                    topData.setUserName(data.getUserName());
                    topData.setContent(data.getContent());
                    datas.add(topData);

                    //第二项值
                    List<String> imges = data.getImges();
                    List<PostDetailImg> imgList = new ArrayList<>();
                    // One image item per URL, in stored order; a post with three images yields
                    // three items between the header and the like row.
                    for (String img : imges) {
                        PostDetailImg imgItem = new PostDetailImg();
                        imgItem.setCover(img);
                        imgList.add(imgItem);
                    }
                    datas.addAll(imgList);

                    //第三项
                    PostDetailZan itemZan = new PostDetailZan();
                    itemZan.setZanCount(data.getZanCount());
                    datas.add(itemZan);


                    // Runs only after the post query succeeds, so datas already holds header,
                    // images and like row and the comments follow them; the dialog stays open
                    // until this inner query returns.
                    BmobQuery<PostDetailCmt> cmtQuery = new BmobQuery<>();
                    cmtQuery.addWhereEqualTo("cmtId", id);
                    cmtQuery.findObjects(new FindListener<PostDetailCmt>() {
                        @Override
                        public void done(List<PostDetailCmt> list, BmobException e) {
                            DialogUtils.hideDialog(dialog);
                            // If the comment query fails the adapter is not updated at all, so the
                            // post part fetched above is not shown either.
                            if (e == null) {
                                datas.addAll(list);
                                adapter.setData(datas);
                            }
                        }
                    });
                } else {
                    // The post query failed or found no post: only the dialog is closed and the
                    // comment query never starts.
                    DialogUtils.hideDialog(dialog);
                }
            }
        });

    }
}
