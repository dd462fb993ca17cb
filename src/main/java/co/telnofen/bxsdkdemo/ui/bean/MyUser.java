package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobUser;

/**
 * The signed-in user as Bmob stores it; user name and password come from BmobUser, and the
 * birth date is kept as the text the date picker produced.
 */
public class MyUser extends BmobUser {

    private String avatar;
    private String intro;
    private String birthdate;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }
}
