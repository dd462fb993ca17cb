/*
 * Carries one intro string; MineFragment's handler reloads from the stored user.
 */
package co.telnofen.bxsdkdemo.ui.event;

public class EditUserIntroSucEvent {
    public String intro;

    public EditUserIntroSucEvent(String intro) {
        this.intro = intro;
    }
}
