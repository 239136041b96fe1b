// Stand-in for the Bmob cloud SDK's file: a stored file's bytes are kept in memory.
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UploadBatchListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class BmobFile
{
    private static int lastUpload;

    private final String filename;
    private final byte[] bytes;

    private BmobFile(String filename, byte[] bytes)
    {
        this.filename = filename;
        this.bytes = bytes;
    }

    public String getFilename()
    {
        return filename;
    }

    // Stores each file in turn and reports the files stored so far; a file that can't be read
    // stops the batch with error 9008.
    public static void uploadBatch(String[] paths, UploadBatchListener listener)
    {
        List<BmobFile> files = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (String path : paths)
        {
            File file = new File(path);
            try
            {
                files.add(new BmobFile(file.getName(), Files.readAllBytes(file.toPath())));
            }
            catch (IOException e)
            {
                listener.onError(9008, "file not found: " + path);
                return;
            }
            urls.add("memory://" + (++lastUpload) + "/" + file.getName());
            listener.onSuccess(new ArrayList<>(files), new ArrayList<>(urls));
        }
    }

    public void download(File target, DownloadFileListener listener)
    {
        try
        {
            Files.write(target.toPath(), bytes);
        }
        catch (IOException e)
        {
            listener.done(null, new BmobException(-1, "can't write " + target + ": " + e));
            return;
        }
        listener.done(target.getPath(), null);
    }
}
