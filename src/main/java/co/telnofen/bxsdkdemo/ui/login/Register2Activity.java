/*
 * Second step of registration. It receives a user name and password through the "UserName" and
 * "Password" extras, and lets the user pick an avatar from the gallery through TakePhoto and a
 * birth date through a date picker. Creating the account is a chain of callbacks: the avatar file
 * is uploaded with BmobFile, its URL goes into a new MyUser passed to LoginUtils.register, and the
 * listener installed in initView receives the outcome. On success it posts RegisterSucEvent on
 * EventBus and returns to MainActivity; every failure path dismisses the progress dialog and shows
 * an error toast.
 */
package co.telnofen.bxsdkdemo.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.event.RegisterSucEvent;
import co.telnofen.bxsdkdemo.ui.main.MainActivity;
import co.telnofen.bxsdkdemo.ui.utils.DateUtils;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Extending TakePhotoActivity provides getTakePhoto and delivers gallery results to the
 * takeSuccess and takeFail overrides below.
 */
public class Register2Activity extends TakePhotoActivity implements View.OnClickListener {

    public static final int CHOOSE_REQUEST = 17;
    private String userName;
    private String password;
    private RoundedImageView rivAvatar;
    private TextView tvBirthDate;
    private TextView tvRegister;
    /**
     * localPath and dateStr start null and are set only by takeSuccess and the date picker;
     * goRegister stops with a toast until both are non-empty.
     */
    private String localPath;
    private String dateStr;
    /**
     * Kept as a field because the register listener set in initView must dismiss the dialog that
     * goRegister created; the null and isShowing checks cover a callback arriving when no dialog
     * exists or it is already closed.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        userName = getIntent().getStringExtra("UserName");
        password = getIntent().getStringExtra("Password");
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rivAvatar = findViewById(R.id.riv_avatar);
        rivAvatar.setOnClickListener(this);
        tvBirthDate = findViewById(R.id.tv_birthdate);
        tvBirthDate.setOnClickListener(this);
        tvRegister = findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        // The listener is set on the object returned by LoginUtils.getInstance() before any
        // register call, so the result of register reaches this screen.
        LoginUtils.getInstance().setOnRegisterListener(new LoginUtils.OnRegisterListener() {
            @Override
            public void onSuc(MyUser user) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                EventBus.getDefault().post(new RegisterSucEvent());
                ToastUtils.showShort("注册成功，亲~", Register2Activity.this);
                Intent intent = new Intent(Register2Activity.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity
                // in the task, clearing the registration screens off the back stack when
                // MainActivity is below them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(BmobException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShort("注册出错,请重新尝试", Register2Activity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtils.getInstance().setOnRegisterListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.riv_avatar:
                chooseAvatar();
                break;
            case R.id.tv_birthdate:
                chooseDate();
                break;
            case R.id.tv_register:
                goRegister();
                break;
        }
    }

    private void chooseAvatar() {
        TakePhoto takePhoto = getTakePhoto();
        takePhoto.onPickFromGallery();
    }

    private void goRegister() {
        // The dialog is shown before validation and dismissed in each rejection branch, so only
        // the upload path leaves it visible until a callback closes it.
        dialog = ProgressDialog.getInstance().create(this);
        dialog.show();
        if (TextUtils.isEmpty(localPath)) {
            dialog.dismiss();
            ToastUtils.showShort("请选择头像", this);
        } else if (TextUtils.isEmpty(dateStr)) {
            dialog.dismiss();
            ToastUtils.showShort("请选择出生日期", this);
        } else {
            // The upload comes first because the user record stores the file's URL; getFileUrl is
            // read only inside the success callback, after the upload has finished.
            final BmobFile imgFile = new BmobFile(new File(localPath));
            imgFile.uploadblock(new UploadFileListener() {
                @Override
                public void done(BmobException e) {
                    if (e == null) {
                        MyUser user = new MyUser();
                        user.setUsername(userName);
                        user.setPassword(password);
                        user.setAvatar(imgFile.getFileUrl());
                        user.setBirthdate(dateStr);
                        user.setIntro("");
                        LoginUtils.getInstance().register(user, Register2Activity.this);
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShort("注册出错,请重新尝试", Register2Activity.this);
                    }
                }
            });
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The original path of the picked image is kept for the later upload, and Picasso loads
        // the same file into the avatar view as a preview.
        localPath = result.getImage().getOriginalPath();
        Picasso.with(this).load(new File(localPath)).centerCrop().fit().into(rivAvatar);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtils.showShort("获取图片失败", this);
    }

    private void chooseDate() {
        Calendar selectDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar curDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 and day 1 make the picker open on 1 February
        // 2000; startDate below is 1 January 1900.
        curDate.set(2000, 1, 1);
        startDate.set(1900, 0, 1);//起始日期
        // The end date is today, so no future birth date can be picked; the time of day it keeps
        // does not matter because only the year, month and day columns are enabled.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));   //终止日期
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the formatted string is kept, not the Date; it is stored for goRegister and
                // also shown in the text view.
                dateStr = DateUtils.getDateStr(date);
                tvBirthDate.setText(DateUtils.getDateStr(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setTitleSize(16)//标题文字大小
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setTitleText("选择出生日期")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(ContextCompat.getColor(this, R.color.mainColor))//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#ffffff"))//标题背景颜色
                .setBgColor(Color.parseColor("#ffffff"))//滚轮背景颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setDate(curDate)//显示的日期
                .build();
        pvTime.show();
    }
}
