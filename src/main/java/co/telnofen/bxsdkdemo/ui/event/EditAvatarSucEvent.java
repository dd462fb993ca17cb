/*
 * Carries one avatar string; MineFragment's handler reloads from the stored user.
 */
package co.telnofen.bxsdkdemo.ui.event;

public class EditAvatarSucEvent {
    public String avatar;

    public EditAvatarSucEvent(String avatar) {
        this.avatar = avatar;
    }
}
