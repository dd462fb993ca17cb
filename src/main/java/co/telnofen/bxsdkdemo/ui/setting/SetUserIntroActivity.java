/*
 * Edits the signed-in user's intro text by sending a non-empty value as an update of a new MyUser
 * that carries just the intro, keyed by the current user's objectId. When the server confirms,
 * EditUserIntroSucEvent with the new text is posted so the settings screen can refresh its label,
 * a toast is shown and the screen closes. An error leaves the screen open without a message.
 */
package co.telnofen.bxsdkdemo.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.event.EditUserIntroSucEvent;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/setting/intro")
public class SetUserIntroActivity extends Activity {

    /**
     * The intro input is bound in initView, and goSave reads it when the save button is tapped.
     */
    private EditText etIntro;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_userintro);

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
        tvTitle.setText("编辑用户简介");

        TextView tvSave = findViewById(R.id.tv_right_title);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("保存");
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSave();
            }
        });

        etIntro = findViewById(R.id.et_intro);
    }

    private void goSave() {
        // This is final so the update callback can put the same text into the event.
        final String intro = etIntro.getText().toString();
        // Only a zero-length value is rejected; whitespace-only text passes this check and is
        // saved.
        if(TextUtils.isEmpty(intro)){
            ToastUtils.showShort("给自己填写个新的用户简介呗，亲！",this);
            return;
        }

        MyUser user = new MyUser();
        user.setIntro(intro);

        // The cached user supplies only the objectId here; its own intro field is not changed.
        MyUser curUser = LoginUtils.getInstance().getUser();
        user.update(curUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    EventBus.getDefault().post(new EditUserIntroSucEvent(intro));
                    ToastUtils.showShort("用户简介修改成功!",SetUserIntroActivity.this);
                    finish();
                }else{
                    ToastUtils.showShort("用户简介修改出错,请重新尝试",SetUserIntroActivity.this);
                }
            }
        });
    }
}
