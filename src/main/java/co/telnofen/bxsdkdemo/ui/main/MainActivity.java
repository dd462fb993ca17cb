/*
 * Runs the app's main screen: a four-tab bottom bar that swaps the matching fragment into
 * fl_content, plus an optional ad image set from a remote config. onCreate calls initView, which
 * binds the views, registers this activity as their click listener, starts the ad fetch and
 * selects the home tab. onClick sends the tab rows to switchTabByTabIndex and the report icon to
 * goReport; both go to the login route when LoginUtils reports no login. getAdsData queues a
 * Volley GET on a new thread, parses the reply into AdsBean and passes it to showAds, which sets
 * ivAd through llRoot.post. onDestroy stops the queue that getAdsData created.
 */
package co.telnofen.bxsdkdemo.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.AdsBean;
import co.telnofen.bxsdkdemo.ui.fragments.FragmentFactory;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Tab indices 0 to 3; the same value picks the highlighted row in switchTabByTabIndex and the
     * fragment from FragmentFactory.getFragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_HOT = 1;
    public static final int TAB_POST = 2;
    public static final int TAB_MINE = 3;

    /**
     * Only used to post Runnables that change ivAd's visibility from the ad callbacks.
     */
    private LinearLayout llRoot;

    private ImageView ivHome;
    private TextView tvHome;
    private LinearLayout llHome;

    private ImageView ivHot;
    private TextView tvHot;
    private LinearLayout llHot;

    private ImageView ivPost;
    private TextView tvPost;
    private LinearLayout llPost;

    private ImageView ivMine;
    private TextView tvMine;
    private LinearLayout llMine;

    private ImageView ivAd;
    /**
     * Assigned inside the worker thread started by getAdsData and read by onDestroy, so it stays
     * null until that thread has run.
     */
    private RequestQueue requestQueue;

     /**
      * Config endpoint requested once per onCreate by getAdsData.
      */
     private final String ADURL="https://config.example/getAppConfig.php?appid=YOUR_APP_ID";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because initView looks up every view in activity_main.
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        llRoot = findViewById(R.id.ll_root);

        ivHome = findViewById(R.id.iv_home);
        tvHome = findViewById(R.id.tv_home);
        llHome = findViewById(R.id.ll_home);
        llHome.setOnClickListener(this);

        ivHot = findViewById(R.id.iv_hot);
        tvHot = findViewById(R.id.tv_hot);
        llHot = findViewById(R.id.ll_hot);
        llHot.setOnClickListener(this);

        ivPost = findViewById(R.id.iv_post);
        tvPost = findViewById(R.id.tv_post);
        llPost = findViewById(R.id.ll_post);
        llPost.setOnClickListener(this);

        ivMine = findViewById(R.id.iv_mine);
        tvMine = findViewById(R.id.tv_mine);
        llMine = findViewById(R.id.ll_mine);
        llMine.setOnClickListener(this);

        ivAd = findViewById(R.id.iv_ad);
        ImageView ivReport = findViewById(R.id.iv_report);
        ivReport.setOnClickListener(this);

        // Only starts the request; the reply arrives later and does not hold up the tab selection
        // below.
        getAdsData();

        // The home tab is selected on every creation; savedInstanceState is not consulted, so a
        // recreated activity also comes back to home.
        switchTabByTabIndex(TAB_HOME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check is needed because the queue exists only after the worker thread in getAdsData
        // has assigned it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four tab rows and iv_report have this activity as their listener, so any other
        // id falls through to default.
        switch (v.getId()) {
            case R.id.ll_home:      // 首页
                switchTabByTabIndex(TAB_HOME);
                break;
            case R.id.ll_hot:       // 热门
                switchTabByTabIndex(TAB_HOT);
                break;
            case R.id.ll_post:      // 美食秀
                switchTabByTabIndex(TAB_POST);
                break;
            case R.id.ll_mine:      // 我的
                switchTabByTabIndex(TAB_MINE);
                break;

            case R.id.iv_report:
                goReport();
                break;
            default:break;
        }
    }

    /**
     * 去发布美食秀
     */
    private void goReport(){
        // Logged-in users go to the post editor route and all others go to the login route.
        if (LoginUtils.getInstance().isLogin()){
            ARouter.getInstance().build("/post/report").navigation();
        }else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    /**
     * 根据tab页面索引切换tab页面
     * @param tabIndex tab索引
     */
    private void switchTabByTabIndex(int tabIndex){
        // Each row shows its "_en" icon and colour only when its index matches, and "_dis"
        // otherwise. Example: tabIndex 2 (TAB_POST) highlights the post row and dims home, hot and
        // mine.
        ivHome.setImageResource(tabIndex==TAB_HOME?R.drawable.ic_home_en:R.drawable.ic_home_dis);
        tvHome.setTextColor(getCompatColor(tabIndex==TAB_HOME?R.color.home_text_en:R.color.home_text_dis));

        ivHot.setImageResource(tabIndex==TAB_HOT?R.drawable.ic_hot_en:R.drawable.ic_hot_dis);
        tvHot.setTextColor(getCompatColor(tabIndex==TAB_HOT?R.color.home_text_en:R.color.home_text_dis));

        ivPost.setImageResource(tabIndex==TAB_POST?R.drawable.ic_post_en:R.drawable.ic_post_dis);
        tvPost.setTextColor(getCompatColor(tabIndex==TAB_POST?R.color.home_text_en:R.color.home_text_dis));

        ivMine.setImageResource(tabIndex==TAB_MINE?R.drawable.ic_mine_en:R.drawable.ic_mine_dis);
        tvMine.setTextColor(getCompatColor(tabIndex==TAB_MINE?R.color.home_text_en:R.color.home_text_dis));

        // replace drops the current fragment in fl_content. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the cost of leaving it out of that
        // saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, FragmentFactory.getFragment(tabIndex))
                .commitAllowingStateLoss();

        // The Mine or Post fragment is still shown, and the login screen opens on top when no user
        // is logged in. Home and Hot never trigger this.
        if ((tabIndex==TAB_MINE||tabIndex==TAB_POST)&&(!LoginUtils.getInstance().isLogin())){
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    /**
     * 获取颜色值
     * @param res 资源ID
     * @return 资源值
     */
    private int getCompatColor(int res) {
        // ContextCompat resolves the colour resource in a way that works on all API levels.
        return ContextCompat.getColor(this,res);
    }

    /**
     * 获取广告资源数据
     */
    private void getAdsData(){
        // A new thread builds the request and a new RequestQueue on each call. Every failure path
        // ends with ivAd set to GONE.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringRequest request = new StringRequest(Request.Method.GET, ADURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty or null body hides the ad without trying to parse it.
                        if (TextUtils.isEmpty(response)){
                            llRoot.post(new Runnable() {
                                @Override
                                public void run() {
                                    ivAd.setVisibility(View.GONE);
                                }
                            });
                        }else {
                            try {
                                // Malformed JSON throws JsonSyntaxException, which the catch below
                                // handles by hiding the ad.
                                AdsBean adsBean = new Gson().fromJson(response, new TypeToken<AdsBean>() {}.getType());
                                showAds(adsBean);
                            } catch (JsonSyntaxException e) {
                                ivAd.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP error also hides the ad.
                        llRoot.post(new Runnable() {
                            @Override
                            public void run() {
                                ivAd.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                requestQueue = Volley.newRequestQueue(MainActivity.this);
                requestQueue.add(request);
            }
        }).start();
    }

    /**
     * 展示广告图片
     * @param bean 广告实体类
     */
    private void showAds(final AdsBean bean){
        // The ad shows only when success is true, showWeb equals "1" and url is non-empty. Any
        // other combination sets it to GONE.
        boolean isSuc = bean.getSuccess();
        if (isSuc){
            llRoot.post(new Runnable() {
                @Override
                public void run() {
                    // TextUtils.equals treats a null showWeb as not equal, so a missing field
                    // hides the ad.
                    if (TextUtils.equals(bean.getShowWeb(), "1")){
                        final String url = bean.getUrl();
                        if (TextUtils.isEmpty(url)){
                            ivAd.setVisibility(View.GONE);
                        }else {
                            ivAd.setVisibility(View.VISIBLE);
                            ivAd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A URL ending in ".apk" (for example "app.apk") opens the
                                    // update route. Anything else opens the web route. Both routes
                                    // get the URL as the "url" extra.
                                    if (url.endsWith(".apk")){
                                        ARouter.getInstance()
                                                .build("/ui/update")
                                                .withString("url",url).navigation();
                                    }else {
                                        ARouter.getInstance()
                                                .build("/web/jump")
                                                .withString("url",url).navigation();
                                    }
                                }
                            });
                        }
                    }else {
                        ivAd.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            llRoot.post(new Runnable() {
                @Override
                public void run() {
                    ivAd.setVisibility(View.GONE);
                }
            });
        }
    }
}
