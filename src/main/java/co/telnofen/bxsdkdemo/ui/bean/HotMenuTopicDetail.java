/*
 * Bmob-stored record for one topic detail entry, holding only String fields behind plain
 * accessors. HomeRecmdFragment asks for at most eight of these and places them two per grid row.
 */
package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

public class HotMenuTopicDetail extends BmobObject {

    private String topicId;
    private String foodTitle;
    /**
     * Counts are kept as text; nothing here parses them, so formatting is left to whoever displays
     * them.
     */
    private String sawCount;
    private String favCount;
    private String cover;
    private String url;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getFoodTitle() {
        return foodTitle;
    }

    public void setFoodTitle(String foodTitle) {
        this.foodTitle = foodTitle;
    }

    public String getSawCount() {
        return sawCount;
    }

    public void setSawCount(String sawCount) {
        this.sawCount = sawCount;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
