package co.telnofen.bxsdkdemo.ui.bean;

/**
 * The ad config answer, filled by Gson from the JSON fields success, showWeb and url; showWeb "1"
 * asks for the ad to be shown, and url is what a tap on it opens.
 */
public class AdsBean {

    private boolean success;
    private String showWeb;
    private String url;

    public boolean getSuccess() {
        return success;
    }

    public String getShowWeb() {
        return showWeb;
    }

    public String getUrl() {
        return url;
    }
}
