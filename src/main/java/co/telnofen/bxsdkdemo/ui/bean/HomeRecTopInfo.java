/*
 * Wraps a list of HotMenu records so it travels as one adapter item.
 */
package co.telnofen.bxsdkdemo.ui.bean;

import java.util.List;

public class HomeRecTopInfo {
    public List<HotMenu> list;
}
