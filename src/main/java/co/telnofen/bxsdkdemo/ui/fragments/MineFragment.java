/*
 * Profile tab that fills a header (avatar, name, intro) from the logged-in user and routes five
 * menu rows. It registers with the default EventBus in onCreate and unregisters in onDestroy, so
 * it stays subscribed for the fragment's whole life, not just the view's. onViewCreated binds the
 * views, then calls getData when logged in or setEmpty otherwise. The login event and each edit
 * event re-run getData, logout runs setEmpty, and each menu click checks login status at click
 * time before choosing its route.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.event.LoginSucEvent;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.event.EditAvatarSucEvent;
import co.telnofen.bxsdkdemo.ui.event.EditUserIntroSucEvent;
import co.telnofen.bxsdkdemo.ui.event.EditUserNameSucEvent;
import co.telnofen.bxsdkdemo.ui.event.LogoutSucEvent;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends Fragment implements View.OnClickListener{

    /**
     * Assigned in onViewCreated; getData and setEmpty write to these, so both need the view to
     * exist first.
     */
    private TextView tvUserName;
    private TextView tvIntro;
    private RoundedImageView rivAvatar;
    private LinearLayout llMenuLike;
    private LinearLayout llMenuFav;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, not with the view, so subscriptions last until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvUserName = view.findViewById(R.id.tv_username);
        tvIntro = view.findViewById(R.id.tv_intro);
        rivAvatar = view.findViewById(R.id.riv_avatar);

        llMenuLike = view.findViewById(R.id.ll_menu_like);
        llMenuLike.setOnClickListener(this);

        llMenuFav = view.findViewById(R.id.ll_cook_fav);
        llMenuFav.setOnClickListener(this);

        LinearLayout llMenuCmt = view.findViewById(R.id.ll_cook_cmt);
        llMenuCmt.setOnClickListener(this);

        LinearLayout llReport = view.findViewById(R.id.ll_mine_report);
        llReport.setOnClickListener(this);

        LinearLayout llMineSetting = view.findViewById(R.id.ll_mine_setting);
        llMineSetting.setOnClickListener(this);

        // Sets only the initial header; later changes come through the subscriber methods below.
        if (LoginUtils.getInstance().isLogin()) {
            getData();
        } else {
            setEmpty();
        }
    }

    private void getData() {
        // Re-reads avatar, name and intro together, so one call refreshes the whole header after
        // any edit.
        MyUser myUser = LoginUtils.getInstance().getUser();
        String avatar = myUser.getAvatar();
        String userName = myUser.getUsername();
        String intro = myUser.getIntro();

        // The default avatar shows while loading; fit with centerCrop scales the image to the
        // view's measured size.
        Picasso.with(getContext()).load(avatar).placeholder(R.drawable.ic_avatar_default).centerCrop().fit().into(rivAvatar);
        tvUserName.setText(userName);
        // An empty intro leaves the text already shown, e.g. the placeholder set by setEmpty,
        // rather than blanking it.
        if (!TextUtils.isEmpty(intro)) {
            tvIntro.setText(intro);
        }
    }

    /**
     * Resets the header to its logged-out state: blank name, a placeholder intro and the default
     * avatar.
     */
    private void setEmpty() {
        tvUserName.setText("");
        tvIntro.setText("这个家伙很神秘哦~");
        rivAvatar.setImageResource(R.drawable.ic_avatar_default);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id not listed does nothing.
        switch (v.getId()) {
            case R.id.ll_cook_cmt:
                goCookCmt();
                break;
            case R.id.ll_cook_fav:
                goMenuFav();
                break;
            case R.id.ll_menu_like:
                goMenuLike();
                break;
            case R.id.ll_mine_report:
                goMineReport();
                break;
            case R.id.ll_mine_setting:
                goMineSetting();
                break;
        }
    }

    /**
     * Each go method checks login when clicked, so a logout after the view was built still sends
     * the user to the login route.
     */
    private void goMineSetting() {
        if (LoginUtils.getInstance().isLogin()) {
            ARouter.getInstance().build("/setting/setting").navigation();
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    private void goMineReport() {
        if (LoginUtils.getInstance().isLogin()) {
            ARouter.getInstance().build("/mine/report").navigation();
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    private void goCookCmt() {
        if (LoginUtils.getInstance().isLogin()) {
            ARouter.getInstance().build("/mine/cmtmenu").navigation();
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    private void goMenuFav() {
        if (LoginUtils.getInstance().isLogin()) {
            ARouter.getInstance().build("/mine/favmenu").navigation();
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    private void goMenuLike() {
        if (LoginUtils.getInstance().isLogin()) {
            ARouter.getInstance().build("/mine/menulike").navigation();
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }


    /**
     * Login and each edit event rebuild the header from the stored user through getData; the
     * event's own field is not read.
     */
    @Subscribe
    public void onEvent(LoginSucEvent event) {
        getData();
    }

    /**
     * Only logout clears the header; no other event here calls setEmpty.
     */
    @Subscribe
    public void onEvent(LogoutSucEvent event) {
        setEmpty();
    }

    @Subscribe
    public void onEvent(EditUserNameSucEvent event) {
        getData();
    }

    @Subscribe
    public void onEvent(EditAvatarSucEvent event) {
        getData();
    }

    @Subscribe
    public void onEvent(EditUserIntroSucEvent event) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // this fragment after destruction and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
