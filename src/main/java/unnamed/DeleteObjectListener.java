package unnamed;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Reports the outcome of a single record deletion, using the owning listener's callback and plan
 * name.
 */
public class DeleteObjectListener extends UpdateListener
{
    public final DeleteBackupListener outer;

    public DeleteObjectListener(DeleteBackupListener deleteBackupListener)
    {
        this.outer = deleteBackupListener;
    }

    @Override
    public void done(BmobException e)
    {
        if (e == null) outer.callback.onDeleteSuccess("删除" + outer.planName + "成功");
        else outer.callback.onDeleteFailed("删除" + outer.planName + "失败：" + e.toString());
    }
}
