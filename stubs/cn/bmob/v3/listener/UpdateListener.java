/*
 * Stand-in for the Bmob SDK (cloud store), working locally: answer of update() and delete(),
 * delivered on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {

    public abstract void done(BmobException e);
}
