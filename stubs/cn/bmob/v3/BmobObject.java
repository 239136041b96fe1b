// Stand-in for the Bmob cloud SDK, which no registry here serves: records live in memory, one
// table per class, for the life of the process, and each callback is called at once.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BmobObject
{
    private static final Map<Class<?>, Map<String, BmobObject>> TABLES = new HashMap<>();
    private static int lastId;

    private String objectId;

    public String getObjectId()
    {
        return objectId;
    }

    static Map<String, BmobObject> table(Class<?> type)
    {
        return TABLES.computeIfAbsent(type, key -> new LinkedHashMap<>());
    }

    // Stores this object in its class's table under a new objectId.
    String store()
    {
        objectId = "object" + (++lastId);
        table(getClass()).put(objectId, this);
        return objectId;
    }

    public void save(SaveListener<String> listener)
    {
        listener.done(store(), null);
    }

    public void delete(String objectId, UpdateListener listener)
    {
        if (table(getClass()).remove(objectId) != null) listener.done(null);
        else listener.done(new BmobException(-1, "object not found: " + objectId));
    }
}
