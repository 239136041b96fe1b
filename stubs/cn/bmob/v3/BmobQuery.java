// Stand-in for the Bmob cloud SDK's query: it reads the in-memory tables of BmobObject.
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BmobQuery<T>
{
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    public void addWhereEqualTo(String key, Object value)
    {
        conditions.put(key, value);
    }

    // The table is the one of the listener's type argument, as in FindListener<Config>.
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener)
    {
        Class<?> type = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        List<T> found = new ArrayList<>();
        for (BmobObject record : BmobObject.table(type).values())
            if (matches(record)) found.add((T) record);
        listener.done(found, null);
    }

    private boolean matches(BmobObject record)
    {
        for (Map.Entry<String, Object> condition : conditions.entrySet())
        {
            Object actual = field(record, condition.getKey());
            Object expected = condition.getValue();
            // Objects such as the author match by objectId.
            if (expected instanceof BmobObject && actual instanceof BmobObject)
            {
                actual = ((BmobObject) actual).getObjectId();
                expected = ((BmobObject) expected).getObjectId();
            }
            if (!Objects.equals(actual, expected)) return false;
        }
        return true;
    }

    // The value of the record's field of that name, or null where the record has none.
    private static Object field(Object record, String name)
    {
        for (Class<?> type = record.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(record);
            }
            catch (NoSuchFieldException e)
            {
                // Look in the superclass.
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
