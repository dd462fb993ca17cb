/*
 * The app's Application: sets up the Bmob store and ARouter before any screen starts.
 */
package co.telnofen.bxsdkdemo;

import android.app.Application;

import cn.bmob.v3.Bmob;

import com.alibaba.android.arouter.launcher.ARouter;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        ARouter.init(this);
    }
}
