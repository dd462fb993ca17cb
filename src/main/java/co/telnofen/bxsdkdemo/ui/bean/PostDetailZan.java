/*
 * Holds a single count as a String, with no parsing or checks.
 */
package co.telnofen.bxsdkdemo.ui.bean;

public class PostDetailZan {

    private String zanCount;

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }
}
