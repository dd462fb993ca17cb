/*
 * Carries one user name; MineFragment's handler reloads from the stored user.
 */
package co.telnofen.bxsdkdemo.ui.event;

public class EditUserNameSucEvent {
    public String userName;

    public EditUserNameSucEvent(String userName) {
        this.userName = userName;
    }
}
