/*
 * Drives MainActivity under Robolectric by clicking its buttons and reading the latest toast,
 * checking each job's message and its effect on the plan files and on the signed-in user. The user
 * is picked through the bmob.user system property before the activity starts. Stored records last
 * for the whole run, so each test signs in under its own name. Plan files are written under
 * BackupManager's assetsPath, which backups read from and restores write back to.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.mx.cfmbackups.R;
import com.mx.cfmbackups.service.bean.Update;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    // Each test signs in its own user, as the cloud stand-in keeps its records for the whole run.
    private static MainActivity start(String user)
    {
        // Clearing the property leaves no user signed in.
        if (user == null) System.clearProperty("bmob.user");
        else System.setProperty("bmob.user", user);
        // setup runs onCreate, so the username lookup, and its toast when nobody is signed in,
        // happens here.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String click(MainActivity activity, int button)
    {
        activity.findViewById(button).performClick();
        // Returns the latest toast from any earlier point, so a click that shows nothing still
        // returns an older message.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void choosePlan(MainActivity activity, int index)
    {
        // Child 0 is plan one and child 1 is plan two, going by the messages expected below.
        RadioGroup plans = activity.findViewById(R.id.plans);
        ((RadioButton) plans.getChildAt(index)).setChecked(true);
    }

    private static File assetFile(String name)
    {
        File file = new File(new BackupManager().assetsPath, name);
        // Creates the folder so the first write in a fresh run succeeds.
        file.getParentFile().mkdirs();
        return file;
    }

    private static void writeAsset(String name, String content) throws IOException
    {
        Files.write(assetFile(name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    // Plan one's two files, backed up by the given user.
    private static MainActivity backedUp(String user) throws IOException
    {
        // Plan one needs its main file and a versioned file with a two-digit suffix, here 12.
        writeAsset("CustomJoySticksConfig.json", "{\"plan\":1}");
        writeAsset("CustomJoySticksConfig_12.json", "{\"version\":12}");
        MainActivity activity = start(user);
        choosePlan(activity, 0);
        // backedUp asserts the success itself, so the tests that use it start from a confirmed
        // backup.
        assertEquals("备份传统模式方案一成功", click(activity, R.id.backup));
        return activity;
    }

    @Test
    public void backupIsFoundByCheck() throws IOException
    {
        MainActivity activity = backedUp("backup-user");
        assertEquals("传统模式方案一已备份", click(activity, R.id.check));
    }

    @Test
    public void restoreBringsBackTheSameBytes() throws IOException
    {
        MainActivity activity = backedUp("restore-user");
        // The bytes are read first and the files deleted, so the restore must recreate them rather
        // than leave the old ones in place.
        byte[] first = Files.readAllBytes(assetFile("CustomJoySticksConfig.json").toPath());
        byte[] second = Files.readAllBytes(assetFile("CustomJoySticksConfig_12.json").toPath());
        Files.delete(assetFile("CustomJoySticksConfig.json").toPath());
        Files.delete(assetFile("CustomJoySticksConfig_12.json").toPath());

        assertEquals("恢复传统模式方案一成功", click(activity, R.id.restore));
        assertArrayEquals(first, Files.readAllBytes(assetFile("CustomJoySticksConfig.json").toPath()));
        assertArrayEquals(second, Files.readAllBytes(assetFile("CustomJoySticksConfig_12.json").toPath()));
    }

    @Test
    public void deleteRemovesTheBackup() throws IOException
    {
        MainActivity activity = backedUp("delete-user");
        assertEquals("删除传统模式方案一成功", click(activity, R.id.delete));
        assertEquals("传统模式方案一未备份", click(activity, R.id.check));
    }

    @Test
    public void updateCheckComparesWithTheInstalledVersion()
    {
        MainActivity activity = start("update-user");
        // Version 1 is expected to count as current and version 2, saved next, as newer.
        saveUpdate("1");
        assertEquals("当前已是最新版本", click(activity, R.id.update));
        assertNull(activity.getFragmentManager().findFragmentByTag("update"));

        saveUpdate("2");
        click(activity, R.id.update);
        // DialogFragment.show commits its transaction later, so the main looper must run before
        // the fragment can be found.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("update"));
    }

    private static void saveUpdate(String versionCode)
    {
        Update update = new Update();
        update.setVersionCode(versionCode);
        // The result is ignored; the save's outcome shows up only through the update check.
        update.save(new SaveListener<String>()
        {
            @Override
            public void done(String objectId, BmobException e)
            {
            }
        });
    }

    @Test
    public void showsTheUsername()
    {
        MainActivity activity = start("name-user");
        assertEquals("name-user", ((TextView) activity.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void logoutSignsTheUserOut()
    {
        MainActivity activity = start("logout-user");
        assertEquals("退出登录成功", click(activity, R.id.logout));
        // A second logout reports that nobody is signed in.
        assertEquals("未登录", click(activity, R.id.logout));
        // The logout mark outlasts the activity, so a new start under the same name still finds no
        // user.
        start("logout-user");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyPlanJobAsksForAPlanFirst()
    {
        MainActivity activity = start("no-plan-user");
        assertEquals("请选择需要备份的方案", click(activity, R.id.backup));
        assertEquals("请选择需要检查的方案", click(activity, R.id.check));
        assertEquals("请选择需要恢复的方案", click(activity, R.id.restore));
        assertEquals("请选择需要删除的方案", click(activity, R.id.delete));
    }

    @Test
    public void everyPlanJobAsksForASignIn()
    {
        MainActivity activity = start(null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A plan is checked so that a missing plan can't be the reason for the message.
        choosePlan(activity, 3);
        // Every expected message equals the one from onCreate, so without the reset a click that
        // showed nothing would still pass.
        ShadowToast.reset();
        assertEquals("请先登录", click(activity, R.id.backup));
        ShadowToast.reset();
        assertEquals("请先登录", click(activity, R.id.check));
        ShadowToast.reset();
        assertEquals("请先登录", click(activity, R.id.restore));
        ShadowToast.reset();
        assertEquals("请先登录", click(activity, R.id.delete));
    }

    @Test
    public void aPlanIsBackedUpOnce() throws IOException
    {
        MainActivity activity = backedUp("twice-user");
        assertEquals("请勿重复备份", click(activity, R.id.backup));
    }

    @Test
    public void backupNeedsTheVersionedFile() throws IOException
    {
        // Only plan two's main file is written, so the backup must fail and leave nothing stored.
        writeAsset("CustomJoySticksConfig_2.json", "{\"plan\":2}");
        MainActivity activity = start("missing-user");
        choosePlan(activity, 1);
        assertEquals("备份传统模式方案二失败：键位配置文件不存在", click(activity, R.id.backup));
        assertEquals("传统模式方案二未备份", click(activity, R.id.check));
    }

    @Test
    public void configVersionKeepsOnlyTwoDigitSuffixes() throws IOException
    {
        writeAsset("CustomJoySticksConfig_7.json", "{}");
        // A one-digit suffix such as 7 is not taken as a version, giving null, while 12 is
        // returned as "12".
        assertNull(new BackupManager().findConfigVersion("CustomJoySticksConfig"));
        writeAsset("CustomJoySticksConfig_12.json", "{}");
        assertEquals("12", new BackupManager().findConfigVersion("CustomJoySticksConfig"));
    }
}
