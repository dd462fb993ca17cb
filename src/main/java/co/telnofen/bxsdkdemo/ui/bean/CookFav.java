package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

/**
 * One favourite stored through Bmob: a row per user and recipe, with a copy of the recipe's
 * title and cover. The row existing means favourite; deleting it undoes that.
 */
public class CookFav extends BmobObject {

    private String menuId;
    private String userId;
    private String title;
    private String cover;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
