/*
 * Opens the "/home/picshow" route through ARouter, passing the given string list under the "imges"
 * key.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class PictureShow {

    public static void showImage(ArrayList<String> imgList) {
        ARouter.getInstance().build("/home/picshow").withStringArrayList("imges", imgList).navigation();
    }
}
