/*
 * Stand-in for the Bmob SDK (cloud store), working locally: answer of BmobQuery.findObjects(),
 * delivered on the main thread; its type argument names the table and the row class.
 */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {

    public abstract void done(List<T> list, BmobException e);
}
