package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

/**
 * A strategy article stored through Bmob; typeId "0" rows show on the strategy page and "1" to
 * "4" under its four header tiles, and url is the page the article is read from.
 */
public class FoodStategy extends BmobObject {

    private String typeId;
    private String title;
    private String cover;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
