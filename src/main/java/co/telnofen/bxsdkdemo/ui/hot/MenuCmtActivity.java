/*
 * Lists and posts comments for one menu. The launching intent supplies a menu id and title, and
 * getData queries MenuCmt rows whose menuId matches and passes them to MenuCmtAdapter. The send
 * button builds a new MenuCmt from the edit text plus the logged-in user's avatar, name and
 * objectId, then saves it. After a successful save the input is cleared and getData runs again, so
 * the list is reloaded from the server rather than appended locally. Both the query and the save
 * are asynchronous Bmob calls that report through callbacks.
 */
package co.telnofen.bxsdkdemo.ui.hot;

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
import co.telnofen.bxsdkdemo.ui.adapters.MenuCmtAdapter;
import co.telnofen.bxsdkdemo.ui.bean.MenuCmt;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.KeyBoardUtils;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/**
 * Reached through ARouter by this path; the caller puts the "id" and "title" string extras.
 */
@Route(path = "/menu/cmt")
public class MenuCmtActivity extends Activity {

    /**
     * Menu id from the intent. It is both the menuId written into new comments and the filter used
     * to read them, which is why a freshly posted comment shows up after the reload.
     */
    private String id;
    private String title;
    private ImageView ivBack;
    private MenuCmtAdapter adapter;
    private EditText etCmt;
    private ImageView ivSend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_cmt);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        etCmt = findViewById(R.id.et_cmt);
        ivSend = findViewById(R.id.iv_send);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it closes even when the
                // empty-content toast is shown.
                KeyBoardUtils.hideKeyboard(v, MenuCmtActivity.this);
                String content = etCmt.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length string, so a comment made of spaces
                // passes and is saved.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("评论要有内容哦!!!", MenuCmtActivity.this);
                } else {
                    // Author avatar, name and objectId are copied from the LoginUtils user at send
                    // time, so each saved comment carries its own display fields.
                    MyUser myUser = LoginUtils.getInstance().getUser();
                    String avatar = myUser.getAvatar();
                    String userName = myUser.getUsername();
                    String userId = myUser.getObjectId();
                    MenuCmt data = new MenuCmt();
                    data.setMenuId(id);
                    data.setUserId(userId);
                    data.setAvatar(avatar);
                    data.setUserName(userName);
                    data.setCmt(content);
                    data.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            // On a failed save nothing is shown and the typed text stays in the
                            // box, so pressing send again retries with the same content.
                            if (e == null) {
                                etCmt.setText("");
                                getData();
                                ToastUtils.showShort("发布成功", MenuCmtActivity.this);
                            }
                        }
                    });

                }
            }
        });
        RecyclerView rvCmt = findViewById(R.id.rv_menu_cmt);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCmt.setLayoutManager(llMgr);
        adapter = new MenuCmtAdapter(this);
        rvCmt.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // Each call creates and shows a new progress dialog, including the refresh after posting;
        // the callback hides that same instance.
        final AlertDialog dialog = ProgressDialog.getInstance().create(this);
        dialog.show();
        BmobQuery<MenuCmt> query = new BmobQuery<>();
        query.addWhereEqualTo("menuId", id);
        query.findObjects(new FindListener<MenuCmt>() {
            @Override
            public void done(List<MenuCmt> list, BmobException e) {
                DialogUtils.hideDialog(dialog);
                if (e == null) {
                    adapter.setData(list);
                }
            }
        });
    }

}
