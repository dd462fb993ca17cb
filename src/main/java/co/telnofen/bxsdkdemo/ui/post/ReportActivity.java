/*
 * Publishes a new CookPost made of text and local images for the current user. initData wires the
 * header, the publish button and the ImageConfig for the multi-select picker; initView makes the
 * ZzImageBox open that picker from its add tile and remove thumbnails from its delete icon. Picked
 * paths come back through onActivityResult into the box. report validates text and images, uploads
 * all files in one Bmob batch, then saves a post with the resulting URLs, typeId "1" and a zero
 * like count, posts a CatPostEvent on EventBus and closes the screen.
 */
package co.telnofen.bxsdkdemo.ui.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.event.CatPostEvent;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;
import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/post/report")
public class ReportActivity extends Activity {

    /**
     * Built once in initData and reused every time the add tile is tapped, so each picker session
     * has the same colours and selection limit.
     */
    private ImageConfig imageConfig;
    private ZzImageBox zImgBox;
    private EditText etContent;
    private AlertDialog dialog;
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initData();
        initView();
    }

    private void initData() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("食话");
        TextView tvReport = findViewById(R.id.tv_report);
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report();
            }
        });
        etContent = findViewById(R.id.et_content);

        // mutiSelectMaxSize(4) caps a single picker session at four images; onActivityResult adds
        // whatever comes back without counting what the box already holds.
        imageConfig = new ImageConfig
                .Builder(this, new PicassoLoader())
                .steepToolBarColor(ContextCompat.getColor(this, R.color.mainColor))
                .titleBgColor(ContextCompat.getColor(this, R.color.mainColor))
                .titleSubmitTextColor(Color.parseColor("#ffffff"))
                .titleTextColor(Color.parseColor("#ffffff"))
                .mutiSelect()
                .mutiSelectMaxSize(4)
                .build();
    }

    private void initView() {
        zImgBox = findViewById(R.id.zz_image_box);
        zImgBox.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int position, String filePath, String tag, int type, ImageView iv) {

            }

            @Override
            public void onDeleteClick(int position, String filePath, String tag, int type) {
                // Removes by the position the box reports, so a later getAllImages no longer
                // includes that path.
                zImgBox.removeImage(position);
            }

            @Override
            public void onAddClick() {
                // The chosen paths are read back in onActivityResult.
                ImageSelector.open(imageConfig);
            }
        });
    }

    private void report() {
        // The dialog is shown before validation, so each early return below has to dismiss it
        // again.
        final AlertDialog dialog = ProgressDialog.getInstance().create(this);
        dialog.show();

        // The box holds every path added in onActivityResult minus those deleted from it.
        List<String> imges = zImgBox.getAllImages();
        final String content = etContent.getText().toString();
        // Text is checked first, so with both text and images missing only the text hint appears.
        if (TextUtils.isEmpty(content)) {
            dialog.dismiss();
            ToastUtils.showShort("给自己的花写个简介吧,亲~", this);
            return;
        }
        if (imges == null || imges.size() < 1) {
            dialog.dismiss();
            ToastUtils.showShort("有图有真相哦，亲~", this);
            return;
        }

        // size is final so the anonymous callback can read it; with three paths, onSuccess sees
        // lists of 1, 2 and 3 files and only the third call passes the check.
        final int size = imges.size();
        String[] imgArr = new String[size];
        imges.toArray(imgArr);

        BmobFile.uploadBatch(imgArr, new UploadBatchListener() {
            @Override
            public void onSuccess(List<BmobFile> list, List<String> urls) {
                // called after each file; only save once every image has been uploaded
                if (size == list.size()) {
                    List<String> endImges = new ArrayList<>();
                    for (BmobFile item : list) {
                        // The uploaded files' URLs, in the order the callback's list holds them,
                        // become the post's image list.
                        endImges.add(item.getFileUrl());
                    }
                    MyUser user = LoginUtils.getInstance().getUser();
                    String userId = user.getObjectId();
                    String userName = user.getUsername();
                    String avatar = user.getAvatar();
                    // New posts start at "0" stored as a string; PostDetailActivity parses and
                    // increments this string on each like.
                    String zanCount = String.valueOf(0);
                    CookPost cookPost = new CookPost();
                    cookPost.setUserId(userId);
                    // Posts from this screen are always filed under typeId "1", so PostActivity
                    // lists them only when opened with that typeId.
                    cookPost.setTypeId("1");
                    cookPost.setUserName(userName);
                    cookPost.setAvatar(avatar);
                    cookPost.setContent(content);
                    cookPost.setZanCount(zanCount);
                    cookPost.setImges(endImges);
                    cookPost.save(new SaveListener<String>() {
                        @Override
                        public void done(String objectId, BmobException e) {
                            // Closes the dialog; on success shows the toast, notifies EventBus
                            // subscribers and finishes, returning to the previous screen.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (e != null) {
                                ToastUtils.showShort("发布出错,请重新尝试", ReportActivity.this);
                                return;
                            }
                            ToastUtils.showShort("发布成功。", ReportActivity.this);
                            // The event is built with no arguments; subscribers only learn that a
                            // post was published.
                            EventBus.getDefault().post(new CatPostEvent());
                            finish();
                        }
                    });

                }
            }

            @Override
            public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {

            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                // An upload failure only closes the dialog; nothing is saved and the screen stays
                // open with the entered text and images.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Image loader handed to the selector for thumbnails; it loads the local file through Picasso
     * with memory caching off, shows a placeholder until loaded, and centre-crops to fit the
     * target view.
     */
    public class PicassoLoader implements ImageLoader {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Picasso.with(ReportActivity.this)
                    .load(new File(path))
                    .placeholder(R.drawable.iv_default)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .centerCrop()
                    .fit()
                    .into(imageView);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1002 and RESULT_OK is handled; a cancelled picker adds
        // nothing.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Each path under "select_result" is appended to the box after the images already
                // there.
                List<String> pathList = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
                if (pathList != null && pathList.size() > 0) {
                    for (String path : pathList) {
                        zImgBox.addImage(path);
                    }
                }

            }
        }
    }
}
