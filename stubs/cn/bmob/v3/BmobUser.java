// Stand-in for the Bmob cloud SDK's user. Sign-in is not rebuilt: the signed-in user is the one
// that the system property bmob.user names, as a cached login would be, until logOut.
package cn.bmob.v3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BmobUser extends BmobObject
{
    private static final Map<String, BmobUser> USERS = new HashMap<>();
    private static final Set<String> LOGGED_OUT = new HashSet<>();

    private String username;

    public String getUsername()
    {
        return username;
    }

    public static <T> T getCurrentUser(Class<T> type)
    {
        String name = System.getProperty("bmob.user");
        if (name == null || LOGGED_OUT.contains(name)) return null;
        BmobUser user = USERS.get(name);
        if (user == null)
        {
            user = new BmobUser();
            user.username = name;
            user.store();
            USERS.put(name, user);
        }
        return type.cast(user);
    }

    public static void logOut()
    {
        String name = System.getProperty("bmob.user");
        if (name != null) LOGGED_OUT.add(name);
    }
}
