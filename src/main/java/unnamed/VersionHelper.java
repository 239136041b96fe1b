package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

public class VersionHelper
{
    /**
     * The version code of the installed app, as the manifest gives it.
     */
    public static long getVersionCode(Activity activity)
    {
        try
        {
            // getLongVersionCode needs API 28; it joins versionCodeMajor and versionCode into one
            // long.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app looks up its own package, so a miss is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
