package co.telnofen.bxsdkdemo.ui.bean;

/**
 * One favourite stored through Bmob: a row per user and recipe with the same columns as a like
 * (menuId, userId, title, cover), kept in a table of its own, CookFav. The row existing means
 * favourite; deleting it undoes that.
 */
public class CookFav extends CookLike {
}
