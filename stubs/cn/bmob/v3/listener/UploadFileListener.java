/*
 * Stand-in for the Bmob SDK (cloud store), working locally: answer of BmobFile.uploadblock(),
 * delivered on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {

    public abstract void done(BmobException e);
}
