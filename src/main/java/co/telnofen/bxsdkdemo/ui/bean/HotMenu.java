/*
 * Menu record stored through Bmob: String fields for id, title, cover, durStr, difculStr,
 * description and tips, plus two nested lists of FoodMaterialItem and StepItem. Extending
 * BmobObject is what lets BmobQuery<HotMenu> return instances of it, as HomeRecmdFragment does.
 * The two nested classes are plain holders with no behaviour beyond accessors.
 */
package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

import java.util.List;

public class HotMenu extends BmobObject {

    /**
     * All scalar fields are Strings, including ones that might hold durations or counts; nothing
     * here parses or validates them.
     */
    private String menuId;
    private String title;
    private String cover;
    private String durStr;
    private String difculStr;
    private String desc;
    private String tips;
    private List<FoodMaterialItem> foodMItems;
    private List<StepItem> stepDatas;

    public List<StepItem> getStepDatas() {
        return stepDatas;
    }

    /**
     * Keeps the caller's list reference as given, with no copy, so later edits to that list show
     * through this getter.
     */
    public void setStepDatas(List<StepItem> stepDatas) {
        this.stepDatas = stepDatas;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<FoodMaterialItem> getFoodMItems() {
        return foodMItems;
    }

    /**
     * Same as the step list: the reference is stored directly, so the caller and this object share
     * one list.
     */
    public void setFoodMItems(List<FoodMaterialItem> foodMItems) {
        this.foodMItems = foodMItems;
    }

    /**
     * Static nested, so it can be built without an enclosing HotMenu; both values are plain text.
     */
    public static class FoodMaterialItem {
        /**
         * Capitalised field name; the setter parameter differs only in case, so its bare
         * assignment reaches this field without needing this.
         */
        private String CateName;
        private String CateNum;

        public String getCateName() {
            return CateName;
        }

        public void setCateName(String cateName) {
            CateName = cateName;
        }

        public String getCateNum() {
            return CateNum;
        }

        public void setCateNum(String cateNum) {
            CateNum = cateNum;
        }
    }


    /**
     * Every field is text, the step number included; nothing here orders or checks the steps.
     */
    public static class StepItem {
        private String stepNum;
        private String stepCover;
        private String stepDesc;

        public String getStepNum() {
            return stepNum;
        }

        public void setStepNum(String stepNum) {
            this.stepNum = stepNum;
        }

        public String getStepCover() {
            return stepCover;
        }

        public void setStepCover(String stepCover) {
            this.stepCover = stepCover;
        }

        public String getStepDesc() {
            return stepDesc;
        }

        public void setStepDesc(String stepDesc) {
            this.stepDesc = stepDesc;
        }
    }


}
