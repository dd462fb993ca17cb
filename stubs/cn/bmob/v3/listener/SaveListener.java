/*
 * Stand-in for the Bmob SDK (cloud store), working locally: answer of save(), signUp() and login(),
 * delivered on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    public abstract void done(T result, BmobException e);
}
