/*
 * Stand-in for the Bmob SDK (cloud store), working locally: answers of BmobFile.uploadBatch(),
 * delivered on the main thread after each file.
 */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.datatype.BmobFile;

public interface UploadBatchListener {

    /** After each uploaded file: the files and their URLs uploaded so far, in order. */
    void onSuccess(List<BmobFile> files, List<String> urls);

    void onProgress(int curIndex, int curPercent, int total, int totalPercent);

    void onError(int statusCode, String errorMsg);
}
