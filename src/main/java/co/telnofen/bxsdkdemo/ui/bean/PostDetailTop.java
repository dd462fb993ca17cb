package co.telnofen.bxsdkdemo.ui.bean;

/**
 * The head of a post's detail list: author avatar and name, and the post's text.
 */
public class PostDetailTop {

    private String avatar;
    private String userName;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
