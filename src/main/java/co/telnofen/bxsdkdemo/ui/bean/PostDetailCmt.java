package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

/**
 * A comment on a post stored through Bmob; cmtId holds the post's objectId, and the author's
 * avatar and name are copied onto the comment.
 */
public class PostDetailCmt extends BmobObject {

    private String cmtId;
    private String userId;
    private String avatar;
    private String userName;
    private String cmt;

    public void setCmtId(String cmtId) {
        this.cmtId = cmtId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }
}
