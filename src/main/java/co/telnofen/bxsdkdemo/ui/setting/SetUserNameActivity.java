/*
 * Edits the signed-in user's name. Unlike the intro and password screens, it changes the cached
 * user object from LoginUtils directly and calls update() on it, so the target id comes from that
 * object. A confirmed update posts EditUserNameSucEvent with the new name, shows a toast and
 * closes the screen; a failed one does nothing.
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
import co.telnofen.bxsdkdemo.ui.event.EditUserNameSucEvent;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/setting/username")
public class SetUserNameActivity extends Activity{

    /**
     * The name input is bound in initView and read by save.
     */
    private EditText etName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_username);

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
        tvTitle.setText("编辑用户姓名");

        TextView tvSave = findViewById(R.id.tv_right_title);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("保存");
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        etName = findViewById(R.id.et_name);
    }

    private void save() {
        // This is final because the callback below puts it into the event.
        final String username = etName.getText().toString();
        if(TextUtils.isEmpty(username)){
            ToastUtils.showShort("记得填写你心仪的用户名称哦",this);
            return;
        }

        // Because this shared instance is changed, any code reading the LoginUtils user sees the
        // new name right away, before the server has answered and whatever the outcome.
        MyUser user = LoginUtils.getInstance().getUser();
        user.setUsername(username);

        // No objectId is passed, so this update targets the record the user instance already
        // refers to.
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    EventBus.getDefault().post(new EditUserNameSucEvent(username));
                    ToastUtils.showShort("用户名称修改成功",SetUserNameActivity.this);
                    finish();
                }else{
                    ToastUtils.showShort("用户名称修改出错,请重新尝试",SetUserNameActivity.this);
                }
            }
        });
    }
}
