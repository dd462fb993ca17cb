/*
 * Lets the signed-in user set a new password: both fields must be filled and equal, then a fresh
 * MyUser holding just the new password is sent as an update against the current user's objectId.
 * On success it shows a toast, posts ResetPwdSucEvent so other screens can react, logs the user
 * out, routes to /login/login and closes itself. On failure the callback does nothing and the
 * screen stays open.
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
import co.telnofen.bxsdkdemo.ui.event.ResetPwdSucEvent;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/setting/resetpwd")
public class ResetPwdActivity extends Activity{

    /**
     * Both password inputs are bound in initView and read in goSave, so goSave depends on initView
     * having run first.
     */
    private EditText etNewPwd,etNewRepwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);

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
        tvTitle.setText("重置密码");


        etNewPwd = findViewById(R.id.et_new_pwd);
        etNewRepwd = findViewById(R.id.et_new_repwd);

        TextView tvSave = findViewById(R.id.tv_right_title);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSave();
            }
        });
    }

    private void goSave() {
        String pwd = etNewPwd.getText().toString();
        String rePwd = etNewRepwd.getText().toString();

        // The empty check runs before the equality check, so two empty fields are reported as
        // missing rather than passing as equal.
        if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(rePwd)){
            ToastUtils.showShort("请检查填写的内容，不能为空哦，亲！",this);
            return;
        }

        if(!TextUtils.equals(pwd,rePwd)){
            ToastUtils.showShort("两次填写的密码不一样，请检查后重新填写！",this);
            return;
        }

        // A new object is used instead of the cached user, so the password is set on a separate
        // instance and the cached user object is left unchanged.
        MyUser user = new MyUser();
        user.setPassword(pwd);

        MyUser curUser = LoginUtils.getInstance().getUser();

        user.update(curUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    ToastUtils.showShort("密码修改成功",ResetPwdActivity.this);
                    EventBus.getDefault().post(new ResetPwdSucEvent());

                    // Logout comes after the event post, so subscribers such as the settings
                    // screen are told about the reset before the session is cleared.
                    MyUser.logOut();

                    ARouter.getInstance().build("/login/login").navigation();
                    finish();
                }else{
                    ToastUtils.showShort("密码修改出错,请重新尝试",ResetPwdActivity.this);
                }
            }
        });
    }
}
