/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package co.telnofen.bxsdkdemo.ui.event;

public class ResetPwdSucEvent {
}
