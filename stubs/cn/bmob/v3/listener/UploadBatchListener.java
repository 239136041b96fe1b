// Stand-in for the Bmob cloud SDK's listener of the same name.
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobFile;

import java.util.List;

public interface UploadBatchListener
{
    void onSuccess(List<BmobFile> files, List<String> urls);

    void onProgress(int current, int currentPercent, int total, int totalPercent);

    void onError(int code, String message);
}
