package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

import java.util.List;

/**
 * A food-show post stored through Bmob; the author's name and avatar are copied onto the post, and
 * the like count is a String that callers parse before adding to it.
 */
public class CookPost extends BmobObject {

    private String userId;
    private String typeId;
    private String userName;
    private String avatar;
    private String content;
    private String zanCount;
    private List<String> imges;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    public List<String> getImges() {
        return imges;
    }

    public void setImges(List<String> imges) {
        this.imges = imges;
    }
}
