/*
 * Reports the outcome of one record deletion to the callback held by its owning
 * DeleteBackupListener, naming the plan in the message.
 */
package unnamed;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class DeleteObjectListener extends UpdateListener
{
    /**
     * Source of the callback and plan name; done dereferences it, so it must be non-null.
     */
    public final DeleteBackupListener owner;

    public DeleteObjectListener(DeleteBackupListener deleteBackupListener)
    {
        this.owner = deleteBackupListener;
    }

    @Override
    public void done(BmobException e)
    {
        if (e == null) owner.callback.onDeleteSuccess("删除" + owner.planName + "成功");
        else owner.callback.onDeleteFailed("删除" + owner.planName + "失败：" + e.toString());
    }
}
