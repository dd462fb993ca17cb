package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

/**
 * A topic stored through Bmob; its objectId is the topicId of the HotMenuTopicDetail rows under it.
 */
public class HotMenuTopic extends BmobObject {

    private String title;
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
