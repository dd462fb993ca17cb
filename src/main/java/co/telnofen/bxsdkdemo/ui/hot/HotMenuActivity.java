/*
 * Detail screen for one dish, opened through ARouter at "/hot/menu" with "id" and "title" extras.
 * initView wires the back, comment, like and favourite controls and the RecyclerView. It then
 * calls initData, which checks whether the logged-in user already liked or favourited this menu,
 * and getData, which loads the HotMenu record and flattens it into a sectioned list for the
 * adapter. Likes and favourites work the same way: a saved CookLike or CookFav row means on, and
 * deleting it means off. Both the flag and the icon change only in the server callback.
 */
package co.telnofen.bxsdkdemo.ui.hot;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.adapters.HotMenuAdapter;
import co.telnofen.bxsdkdemo.ui.bean.CookFav;
import co.telnofen.bxsdkdemo.ui.bean.CookLike;
import co.telnofen.bxsdkdemo.ui.bean.HotMenu;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuFengeInfo;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTipInfo;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTitleInfo;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopInfo;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门菜肴详情的界面
 */
@Route(path = "/hot/menu")
public class HotMenuActivity extends Activity {

    /**
     * Menu id from the intent. It is the HotMenu query filter and is also written as menuId on
     * like and favourite rows.
     */
    private String id;
    private String title;
    /**
     * Mirrors whether a CookLike row exists for this user and menu. initLike sets it, and
     * afterwards only a successful save or delete callback changes it.
     */
    private boolean isLike;//喜欢
    private boolean isFav;//收藏
    /**
     * Set by getData's callback from the first matching HotMenu. The like and favourite handlers
     * copy its title and cover.
     */
    private HotMenu data;
    /**
     * The row deleted on unlike: either the one found by initLike or the one just created by the
     * like handler.
     */
    private CookLike likeData;
    private CookFav favData;

    private TextView tvTitle;
    private ImageView ivLike;
    private ImageView ivFav;
    private LinearLayout llLike;
    private LinearLayout llFav;
    private LinearLayout llCmt;
    private HotMenuAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotmenu);
        id = this.getIntent().getStringExtra("id");
        title = this.getIntent().getStringExtra("title");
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
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // The comment entry requires a login. The id and title are forwarded so that the comment
        // screen knows which menu the comment belongs to.
        llCmt = findViewById(R.id.ll_cmt);
        llCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginUtils.getInstance().isLogin()){
                    ARouter.getInstance().build("/menu/cmt")
                            .withString("id", id)
                            .withString("title", title)
                            .navigation();
                }else{
                    ARouter.getInstance().build("/login/login").navigation();
                }
            }
        });
        ivLike = findViewById(R.id.iv_like);
        llLike = findViewById(R.id.ll_like);
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginUtils.getInstance().isLogin()){
                    // The current flag decides the action: liked means delete the stored row, and
                    // not liked means create and save a new one.
                    if(isLike){//已喜欢
                        likeData.delete(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if(e == null){
                                    isLike = false;
                                }
                                // The icon is redrawn from the flag after the callback. If the
                                // delete failed, isLike is still true and the liked icon stays.
                                ivLike.setImageResource(isLike ? R.drawable.ic_menu_detail_liked : R.drawable.ic_menu_detail_like);
                            }
                        });
                    }else if(data != null){//未喜欢
                        // A new row replaces likeData on every like, so a later unlike deletes
                        // this newly saved object.
                        likeData = new CookLike();
                        likeData.setMenuId(id);
                        likeData.setTitle(data.getTitle());
                        likeData.setCover(data.getCover());
                        // The row ties the menu id, a copy of its title and cover, and the current
                        // user id. initLike later finds it by userId and menuId.
                        likeData.setUserId(LoginUtils.getInstance().getUserId());
                        likeData.save(new SaveListener<String>() {
                            @Override
                            public void done(String s, BmobException e) {
                                if(e == null){
                                    isLike = true;
                                }
                                ivLike.setImageResource(isLike ? R.drawable.ic_menu_detail_liked : R.drawable.ic_menu_detail_like);
                            }
                        });
                    }
                }else{
                    ARouter.getInstance().build("/login/login").navigation();
                }
            }
        });
        ivFav = findViewById(R.id.iv_fav);
        llFav = findViewById(R.id.ll_fav);
        llFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginUtils.getInstance().isLogin()){
                    // Same toggle pattern as likes, using CookFav rows, isFav, favData and the fav
                    // icons.
                    if(isFav){//已收藏
                        favData.delete(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if(e == null){
                                    isFav = false;
                                }
                                ivFav.setImageResource(isFav ? R.drawable.ic_menu_detail_faved : R.drawable.ic_menu_detail_fav);
                            }
                        });
                    }else if(data != null){//未收藏
                        favData = new CookFav();
                        favData.setMenuId(id);
                        favData.setCover(data.getCover());
                        favData.setTitle(data.getTitle());
                        favData.setUserId(LoginUtils.getInstance().getUserId());
                        favData.save(new SaveListener<String>() {
                            @Override
                            public void done(String s, BmobException e) {
                                if(e == null){
                                    isFav = true;
                                }
                                // Only a successful save flips isFav. On failure, the unfavourited
                                // icon is simply redrawn.
                                ivFav.setImageResource(isFav ? R.drawable.ic_menu_detail_faved : R.drawable.ic_menu_detail_fav);
                            }
                        });
                    }
                }else{
                    ARouter.getInstance().build("/login/login").navigation();
                }

            }
        });
        RecyclerView rvHotMenu = findViewById(R.id.rv_hotmenu);
        // There are two spans, but the lookup below gives every position a span size of 2. Each
        // item therefore fills a full row, and the grid lays out as a single column.
        GridLayoutManager glMgr = new GridLayoutManager(this, 2);
        glMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        rvHotMenu.setLayoutManager(glMgr);
        adapter = new HotMenuAdapter(this);
        rvHotMenu.setAdapter(adapter);
        // Both calls start asynchronous requests. Their callbacks touch different state (the flags
        // and icons versus data and the list), so they can finish in either order.
        initData();
        getData();
    }

    private void initData() {
        initLike();
        initFav();
    }

    /**
     * Sets the initial favourite state. A logged-in user triggers a query by userId and menuId; a
     * logged-out user is shown as not favourited without any request.
     */
    private void initFav() {
        if(LoginUtils.getInstance().isLogin()){
            BmobQuery<CookFav> query = new BmobQuery<>();
            query.addWhereEqualTo("userId", LoginUtils.getInstance().getUserId());
            query.addWhereEqualTo("menuId", id);
            query.findObjects(new FindListener<CookFav>() {
                @Override
                public void done(List<CookFav> list, BmobException e) {
                    // Only the first match is kept, so if several rows exist, unfavouriting
                    // deletes just that one. An error and an empty result both count as not
                    // favourited.
                    if(e == null && list.size() > 0){
                        isFav = true;
                        favData = list.get(0);
                    }else{
                        isFav = false;
                    }
                    ivFav.setImageResource(isFav ? R.drawable.ic_menu_detail_faved : R.drawable.ic_menu_detail_fav);
                }
            });
        }else{
            isFav = false;
            ivFav.setImageResource(isFav ? R.drawable.ic_menu_detail_faved : R.drawable.ic_menu_detail_fav);
        }
    }

    /**
     * Mirrors initFav for CookLike rows, setting isLike, likeData and the like icon.
     */
    private void initLike() {
        if(LoginUtils.getInstance().isLogin()){
            BmobQuery<CookLike> query = new BmobQuery<>();
            query.addWhereEqualTo("userId", LoginUtils.getInstance().getUserId());
            query.addWhereEqualTo("menuId", id);
            query.findObjects(new FindListener<CookLike>() {
                @Override
                public void done(List<CookLike> list, BmobException e) {
                    if(e == null && list.size() > 0){
                        isLike = true;
                        likeData = list.get(0);
                    }else{
                        isLike = false;
                    }
                    ivLike.setImageResource(isLike ? R.drawable.ic_menu_detail_liked : R.drawable.ic_menu_detail_like);
                }
            });
        }else{
            isLike = false;
            ivLike.setImageResource(isLike ? R.drawable.ic_menu_detail_liked : R.drawable.ic_menu_detail_like);
        }
    }

    /**
     * Loads the menu record and builds a flat, ordered item list: top info, ingredients title,
     * ingredient items, a divider, steps title, step items, tips title and tips text. For example,
     * with 3 ingredients and 4 steps the adapter receives 1+1+3+1+1+4+1+1 = 13 items.
     */
    private void getData() {
        final AlertDialog dialog = ProgressDialog.getInstance().create(this);
        dialog.show();
        final List<Object> datas = new ArrayList<>();
        BmobQuery<HotMenu> query = new BmobQuery<>();
        query.addWhereEqualTo("menuId", id);
        query.findObjects(new FindListener<HotMenu>() {
            @Override
            public void done(List<HotMenu> list, BmobException e) {
                DialogUtils.hideDialog(dialog);
                // An empty result is handled like an error: the dialog closes, data is not
                // assigned, and the list stays empty.
                if(e == null && list.size() > 0){
                    data = list.get(0);
                    // The server's title replaces the one passed in through the intent extras.
                    tvTitle.setText(data.getTitle());
                    HotMenuTopInfo topInfo = new HotMenuTopInfo();
                    topInfo.setPoster(data.getCover());
                    topInfo.setTitle(data.getTitle());
                    topInfo.setDesc(data.getDesc());
                    topInfo.setDifculStr(data.getDifculStr());
                    topInfo.setDurStr(data.getDurStr());
                    datas.add(topInfo);
                    HotMenuTitleInfo fmTitleInfo = new HotMenuTitleInfo();
                    fmTitleInfo.setTitle("食材清单");
                    datas.add(fmTitleInfo);
                    List<HotMenu.FoodMaterialItem> cateItems = data.getFoodMItems();
                    datas.addAll(cateItems);
                    HotMenuFengeInfo fengeInfo = new HotMenuFengeInfo();
                    datas.add(fengeInfo);
                    HotMenuTitleInfo stepTitleInfo = new HotMenuTitleInfo();
                    stepTitleInfo.setTitle("烹饪步骤");
                    datas.add(stepTitleInfo);
                    List<HotMenu.StepItem> stepItems = data.getStepDatas();
                    datas.addAll(stepItems);
                    HotMenuTitleInfo tipTitleInfo = new HotMenuTitleInfo();
                    tipTitleInfo.setTitle("小提示");
                    datas.add(tipTitleInfo);
                    HotMenuTipInfo tipInfo = new HotMenuTipInfo();
                    tipInfo.setTitle(data.getTips());
                    datas.add(tipInfo);
                    adapter.setData(datas);
                }
            }
        });
    }
}
