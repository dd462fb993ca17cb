/*
 * Shows the signed-in user's name, intro and avatar, and serves as the hub for editing them. Row
 * taps route through ARouter to the name, intro and password screens, which report back over
 * EventBus; the activity registers in onCreate and unregisters in onDestroy, and its subscribers
 * update the labels or close the screen after a password reset. The avatar is picked from the
 * gallery with TakePhoto, uploaded as a BmobFile and saved as the user's avatar URL while a
 * progress dialog is up, then shown with Picasso. Logout clears the session, posts LogoutSucEvent
 * and routes to the login screen.
 */
package co.telnofen.bxsdkdemo.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.event.EditAvatarSucEvent;
import co.telnofen.bxsdkdemo.ui.event.EditUserIntroSucEvent;
import co.telnofen.bxsdkdemo.ui.event.EditUserNameSucEvent;
import co.telnofen.bxsdkdemo.ui.event.LogoutSucEvent;
import co.telnofen.bxsdkdemo.ui.event.ResetPwdSucEvent;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/setting/setting")
public class SettingActivity extends TakePhotoActivity implements View.OnClickListener{

    /**
     * getData fills these views from the cached user, and the event subscribers and the avatar
     * upload refresh them later.
     */
    private TextView tvName,tvIntro;
    private RoundedImageView rivAvatar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registration happens before initView, so subscriptions are live from the start. It is
        // paired with the unregister in onDestroy; without that, EventBus would keep a reference
        // to this activity.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("设置");

        LinearLayout llUserName = findViewById(R.id.ll_username);
        llUserName.setOnClickListener(this);
        LinearLayout llIntro = findViewById(R.id.ll_intro);
        llIntro.setOnClickListener(this);
        LinearLayout llResetPwd = findViewById(R.id.ll_reset_pwd);
        llResetPwd.setOnClickListener(this);

        tvName = findViewById(R.id.tv_name);
        tvIntro = findViewById(R.id.tv_intro);
        rivAvatar = findViewById(R.id.riv_avatar);
        rivAvatar.setOnClickListener(this);

        TextView tvLogout = findViewById(R.id.tv_logout);
        tvLogout.setOnClickListener(this);

        getData();
    }

    /**
     * Reads the user once from LoginUtils. Later changes reach the views through events or the
     * upload path, not by calling this again.
     */
    private void getData() {
        MyUser user = LoginUtils.getInstance().getUser();
        String username = user.getUsername();
        String intro = user.getIntro();
        String avatar = user.getAvatar();

        tvName.setText(username);
        tvIntro.setText(intro);
        // Picasso loads the URL asynchronously and crops it to fill the view; fit() waits until
        // the view has been measured.
        Picasso.with(this).load(avatar).centerCrop().fit().into(rivAvatar);
    }

    @Override
    public void onClick(View view) {
        // A single listener serves every clickable view and dispatches on the view id.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_username:
                // 用户姓名编辑
                goUserName();
                break;
            case R.id.ll_intro:
                // 用户简介编辑
                goIntro();
                break;
            case R.id.ll_reset_pwd:
                // 修改密码
                ARouter.getInstance().build("/setting/resetpwd").navigation();
                break;
            case R.id.riv_avatar:
                // 用户头像编辑
                goAvatar();
                break;
            case R.id.tv_logout:
                // 用户退出登录
                goLogout();
                break;
        }
    }

    private void goLogout() {
        // The session is cleared before the event is posted, so subscribers already see a
        // logged-out state.
        BmobUser.logOut();
        EventBus.getDefault().post(new LogoutSucEvent());
        ARouter.getInstance().build("/login/login").navigation();
        finish();
    }

    private void goAvatar() {
        TakePhoto takePhoto = getTakePhoto();
        // Opens the gallery; the result arrives later in takeSuccess or takeFail.
        takePhoto.onPickFromGallery();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image is used, taking its original file path.
        String originalPath = result.getImages().get(0).getOriginalPath();
        updateAvatar(originalPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtils.showShort("获取图片失败",this);
    }

    private void updateAvatar(String localPath) {
        // The dialog stays up through both the upload and the user update, and every branch that
        // ends the chain dismisses it.
        final AlertDialog dialog = ProgressDialog.getInstance().create(this);
        dialog.show();

        final BmobFile file = new BmobFile(new File(localPath));
        file.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                if(e == null){
                    // The file URL exists only after a successful upload, so the user record is
                    // updated inside this callback, and the view once that update is saved.
                    final String avatar = file.getFileUrl();

                    // A new MyUser carrying just the avatar is updated by the current user's
                    // objectId, so the cached user's avatar field is not touched.
                    MyUser user = new MyUser();
                    MyUser curUser = LoginUtils.getInstance().getUser();
                    user.setAvatar(avatar);
                    user.update(curUser.getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if(dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            if(e == null){
                                Picasso.with(SettingActivity.this).load(avatar).centerCrop().fit().into(rivAvatar);
                                // The view now shows the new image; the event is for other
                                // subscribers, since this class has no handler for it.
                                EventBus.getDefault().post(new EditAvatarSucEvent(avatar));

                            }else{
                                System.out.println("errMsg---" + e.getMessage());
                                ToastUtils.showShort("头像修改出错,请重新尝试",SettingActivity.this);
                            }
                        }
                    });
                }else{
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    ToastUtils.showShort("头像上传出错,请重新尝试",SettingActivity.this);
                }
            }
        });
    }

    private void goIntro() {
        ARouter.getInstance().build("/setting/intro").navigation();
    }

    private void goUserName() {
        ARouter.getInstance().build("/setting/username").navigation();
    }

    @Subscribe
    public void onEvent(EditUserNameSucEvent event) {
        tvName.setText(event.userName);
    }

    @Subscribe
    public void onEvent(EditUserIntroSucEvent event) {
        tvIntro.setText(event.intro);
    }

    @Subscribe
    public void onEvent(ResetPwdSucEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
