package co.telnofen.bxsdkdemo.ui.bean;

/**
 * The head of a recipe's list: poster, title, description, difficulty and duration, all copied as
 * text from the HotMenu record.
 */
public class HotMenuTopInfo {

    private String poster;
    private String title;
    private String desc;
    private String difculStr;
    private String durStr;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDifculStr() {
        return difculStr;
    }

    public void setDifculStr(String difculStr) {
        this.difculStr = difculStr;
    }

    public String getDurStr() {
        return durStr;
    }

    public void setDurStr(String durStr) {
        this.durStr = durStr;
    }
}
