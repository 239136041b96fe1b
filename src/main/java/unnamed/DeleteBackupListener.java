/*
 * Receives the result of the delete lookup and issues one delete per Config record found. It
 * passes itself to each DeleteObjectListener so that listener can reach the callback and the plan
 * name.
 */
package unnamed;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.mx.cfmbackups.service.bean.Config;

import java.util.List;

public class DeleteBackupListener extends FindListener<Config>
{
    /**
     * Read by DeleteObjectListener when each delete finishes.
     */
    public final MessageCallback callback;
    public final String planName;

    public DeleteBackupListener(BackupManager backupManager, MessageCallback callback, String planName)
    {
        this.callback = callback;
        this.planName = planName;
    }

    @Override
    public void done(List<Config> list, BmobException e)
    {
        // An empty result deletes nothing and sends no callback; n records produce n separate
        // success or failure reports.
        if (e == null)
            for (Config config : list)
            {
                // A fresh Config only carries the delete call, which targets the found record's
                // object id.
                new Config().delete(config.getObjectId(), new DeleteObjectListener(this));
            }
        else callback.onDeleteFailed("删除" + planName + "失败：" + e.toString());
    }
}
