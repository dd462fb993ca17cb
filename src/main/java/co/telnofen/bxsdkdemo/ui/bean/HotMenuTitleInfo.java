package co.telnofen.bxsdkdemo.ui.bean;

/**
 * A section title in a recipe's list, such as the ingredients or steps heading.
 */
public class HotMenuTitleInfo {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
