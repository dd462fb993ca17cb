/*
 * Login screen. Both buttons read the user name and password fields and refuse an empty one with
 * a toast. Login sets an OnLoginListener on LoginUtils and then logs in through it; on success it
 * posts LoginSucEvent on EventBus, shows a toast and closes, and on failure it shows a toast and
 * stays. Register hands both fields to Register2Activity as the "UserName" and "Password" extras,
 * where the account is created.
 */
package co.telnofen.bxsdkdemo.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.event.LoginSucEvent;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/login/login")
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("登录");
        etUserName = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        TextView tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        TextView tvRegister = findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login:
                goLogin();
                break;
            case R.id.tv_register:
                goRegister();
                break;
        }
    }

    private void goLogin() {
        String userName = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort("用户名和密码都不能为空哦，亲~", this);
            return;
        }
        // Set before each login, so the result reaches this screen even if another screen set
        // its own listener in between.
        LoginUtils.getInstance().setOnLoginListener(new LoginUtils.OnLoginListener() {
            @Override
            public void onSuc(MyUser myUser) {
                EventBus.getDefault().post(new LoginSucEvent());
                ToastUtils.showShort("登录成功，亲~", LoginActivity.this);
                finish();
            }

            @Override
            public void onError(BmobException e) {
                ToastUtils.showShort("登录出错,请检查用户名和密码", LoginActivity.this);
            }
        });
        LoginUtils.getInstance().login(userName, password, this);
    }

    private void goRegister() {
        String userName = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort("用户名和密码都不能为空哦，亲~", this);
            return;
        }
        Intent intent = new Intent(this, Register2Activity.class);
        intent.putExtra("UserName", userName);
        intent.putExtra("Password", password);
        startActivity(intent);
    }
}
