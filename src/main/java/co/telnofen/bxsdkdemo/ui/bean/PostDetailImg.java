package co.telnofen.bxsdkdemo.ui.bean;

/**
 * One image of a post's detail list, holding the image URL.
 */
public class PostDetailImg {

    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
