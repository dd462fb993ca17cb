package co.telnofen.bxsdkdemo.ui.bean;

/**
 * The tips text at the end of a recipe's list.
 */
public class HotMenuTipInfo {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
