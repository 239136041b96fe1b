/*
 * Backs up, checks, restores and deletes a signed-in user's joystick key-layout files through the
 * Bmob backend, keyed by a plan label. Each public plan method first checks that the label is
 * non-empty, then routes one of six known labels to a worker method. Any other label is ignored
 * and no callback fires. The workers read the current BmobUser first and query Config records
 * whose author is that user and whose type equals the label. They then act asynchronously and
 * report only through the MessageCallback. Files are read from and written to the folder in
 * assetsPath, which upload, download and the version scan all share.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.mx.cfmbackups.service.bean.Config;
import com.mx.cfmbackups.service.bean.Update;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackupManager
{
    /**
     * Absolute folder on external storage that holds the key-layout JSON files. The trailing slash
     * is needed because uploadBackup joins file names to it by plain string concatenation.
     */
    public final String assetsPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tencent.tmgp.cf/files/Assets3/";

    /**
     * Maps a plan label to its current layout file plus a second file named with the number from
     * findConfigVersion. For example, with CustomJoySticksConfig_12.json in the folder, plan one
     * uploads CustomJoySticksConfig.json and CustomJoySticksConfig_12.json. When no version is
     * found, the concatenated null yields a name ending in _null.json.
     */
    public void backup(String plan, MessageCallback callback)
    {
        if (!TextUtils.isEmpty(plan))
        {
            // Only the six listed labels do anything; any other non-empty label falls through the
            // switch and the caller hears nothing back.
            switch (plan)
            {
                case "传统模式方案一":
                    uploadBackup("CustomJoySticksConfig.json", "CustomJoySticksConfig_" + findConfigVersion("CustomJoySticksConfig") + ".json", plan, "传统模式方案一", callback);
                    break;
                case "传统模式方案二":
                    uploadBackup("CustomJoySticksConfig_2.json", "CustomJoySticksConfig_2_" + findConfigVersion("CustomJoySticksConfig_2") + ".json", plan, "传统模式方案二", callback);
                    break;
                case "传统模式方案三":
                    uploadBackup("CustomJoySticksConfig_3.json", "CustomJoySticksConfig_3_" + findConfigVersion("CustomJoySticksConfig_3") + ".json", plan, "传统模式方案三", callback);
                    break;
                case "生存特训方案一":
                    // The survival plans take their version number from the traditional-mode file
                    // of the same slot, so both modes of a slot share one suffix.
                    uploadBackup("CustomSurvivalJoySticksConfig.json", "CustomSurvivalJoySticksConfig_" + findConfigVersion("CustomJoySticksConfig") + ".json", plan, "生存特训方案一", callback);
                    break;
                case "生存特训方案二":
                    uploadBackup("CustomSurvivalJoySticksConfig_2.json", "CustomSurvivalJoySticksConfig_2_" + findConfigVersion("CustomJoySticksConfig_2") + ".json", plan, "生存特训方案二", callback);
                    break;
                case "生存特训方案三":
                    uploadBackup("CustomSurvivalJoySticksConfig_3.json", "CustomSurvivalJoySticksConfig_3_" + findConfigVersion("CustomJoySticksConfig_3") + ".json", plan, "生存特训方案三", callback);
                    break;
            }
        } else callback.showError("请选择需要备份的方案");
    }

    /**
     * Uses the same label routing as backup; the label doubles as the stored type, so the switch
     * only filters out unknown labels.
     */
    public void checkBackup(String plan, MessageCallback callback)
    {
        if (!TextUtils.isEmpty(plan))
        {
            switch (plan)
            {
                case "传统模式方案一":
                    checkBackupExists(plan, "传统模式方案一", callback);
                    break;
                case "传统模式方案二":
                    checkBackupExists(plan, "传统模式方案二", callback);
                    break;
                case "传统模式方案三":
                    checkBackupExists(plan, "传统模式方案三", callback);
                    break;
                case "生存特训方案一":
                    checkBackupExists(plan, "生存特训方案一", callback);
                    break;
                case "生存特训方案二":
                    checkBackupExists(plan, "生存特训方案二", callback);
                    break;
                case "生存特训方案三":
                    checkBackupExists(plan, "生存特训方案三", callback);
                    break;
            }
        } else callback.showError("请选择需要检查的方案");
    }

    /**
     * Answers later, on the query callback, whether at least one Config record exists for this
     * user and type. A missing login or a query error goes to onCheckFailed.
     */
    public final void checkBackupExists(final String plan, final String type, final MessageCallback callback)
    {
        final BmobUser user = BmobUser.getCurrentUser(BmobUser.class);

        if (user != null)
        {
            BmobQuery<Config> query = new BmobQuery<>();
            query.addWhereEqualTo("author", user);
            query.addWhereEqualTo("type", type);
            query.findObjects(new FindListener<Config>()
            {
                @Override
                public void done(List<Config> list, BmobException e)
                {
                    if (e == null)
                    {
                        // Any count above zero counts as backed up; duplicate records are not told
                        // apart.
                        if (list.size() == 0) callback.onCheckResult(plan + "未备份");
                        else callback.onCheckResult(plan + "已备份");
                    } else callback.onCheckFailed("检查" + plan + "失败：" + e.toString());
                }
            });
        }
        else callback.onCheckFailed("请先登录");
    }

    /**
     * Fetches every Update record without filters and compares each record's versionCode string
     * with the installed version code.
     */
    public void checkUpdate(final Activity activity, final MessageCallback callback)
    {
        BmobQuery<Update> query = new BmobQuery<>();
        query.findObjects(new FindListener<Update>()
        {
            @Override
            public void done(List<Update> list, BmobException e)
            {
                if (e == null)
                {
                    for (Update update : list)
                    {
                        // Runs once per record, so several records can produce several messages or
                        // dialogs. For example, a stored "5" against installed 5 reports latest,
                        // while "6" opens the update dialog. A non-numeric versionCode makes
                        // Long.parseLong throw inside the listener.
                        if (Long.parseLong(update.getVersionCode()) <= VersionHelper.getVersionCode(activity)) callback.onLatestVersion("当前已是最新版本");
                        else UpdateDialogs.show(activity.getFragmentManager(), update);
                    }
                } else callback.onUpdateCheckFailed("版本更新检查失败：" + e.toString());
            }
        });
    }

    /**
     * Uses the same label routing as backup, ending in deleteBackupConfigs.
     */
    public void deleteBackup(String plan, MessageCallback callback)
    {
        if (!TextUtils.isEmpty(plan))
        {
            switch (plan)
            {
                case "传统模式方案一":
                    deleteBackupConfigs(plan, "传统模式方案一", callback);
                    break;
                case "传统模式方案二":
                    deleteBackupConfigs(plan, "传统模式方案二", callback);
                    break;
                case "传统模式方案三":
                    deleteBackupConfigs(plan, "传统模式方案三", callback);
                    break;
                case "生存特训方案一":
                    deleteBackupConfigs(plan, "生存特训方案一", callback);
                    break;
                case "生存特训方案二":
                    deleteBackupConfigs(plan, "生存特训方案二", callback);
                    break;
                case "生存特训方案三":
                    deleteBackupConfigs(plan, "生存特训方案三", callback);
                    break;
            }
        } else callback.showError("请选择需要删除的方案");
    }

    /**
     * Finds this user's records of the given type and hands the result to DeleteBackupListener,
     * which deletes each record. The no-login case reports through onCheckFailed.
     */
    public final void deleteBackupConfigs(final String plan, final String type, final MessageCallback callback)
    {
        final BmobUser user = BmobUser.getCurrentUser(BmobUser.class);

        if (user != null)
        {
            BmobQuery<Config> query = new BmobQuery<>();
            query.addWhereEqualTo("author", user);
            query.addWhereEqualTo("type", type);
            query.findObjects(new DeleteBackupListener(this, callback, plan));
        }
        else callback.onCheckFailed("请先登录");
    }

    // Returns the numeric suffix of the last "<config>_<digits>.json" file found in the assets folder
    public final String findConfigVersion(String config)
    {
        // Scans every file name in the folder, and a later matching name replaces an earlier one,
        // so the result depends on listing order. Null means no name matched or the listing was
        // null.
        String latestVersion = null;
        List<String> configs = FileLister.listFileNames(assetsPath);
        if (configs != null)
        {
            for (String name : configs)
            {
                Matcher matcher = Pattern.compile(config + "_(\\d+).json").matcher(name);
                // Only suffixes of two or more digits are kept. For example,
                // CustomJoySticksConfig_7.json is skipped, while CustomJoySticksConfig_42.json
                // yields "42".
                if (matcher.find())
                    for (int i = 1; i <= matcher.groupCount(); i++)
                        if (matcher.group(i).length() > 1) latestVersion = matcher.group(i);
            }
        }
        return latestVersion;
    }

    /**
     * Answers synchronously from the locally cached current user, with no network query.
     */
    public void getCurrentUsername(MessageCallback callback)
    {
        BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
        if (user != null) callback.onUsername(user.getUsername());
        else callback.onUsernameUnavailable("请先登录");
    }

    /**
     * Logs out only when a user is cached, so a second call reports the not-logged-in failure
     * instead.
     */
    public void logout(MessageCallback callback)
    {
        BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
        if (user != null)
        {
            BmobUser.logOut();
            callback.onLogoutSuccess("退出登录成功");
        } else callback.onLogoutFailed("未登录");
    }

    /**
     * Uses the same label routing as backup, ending in downloadBackup.
     */
    public void restoreBackup(String plan, MessageCallback callback)
    {
        if (!TextUtils.isEmpty(plan))
        {
            switch (plan)
            {
                case "传统模式方案一":
                    downloadBackup(plan, "传统模式方案一", callback);
                    break;
                case "传统模式方案二":
                    downloadBackup(plan, "传统模式方案二", callback);
                    break;
                case "传统模式方案三":
                    downloadBackup(plan, "传统模式方案三", callback);
                    break;
                case "生存特训方案一":
                    downloadBackup(plan, "生存特训方案一", callback);
                    break;
                case "生存特训方案二":
                    downloadBackup(plan, "生存特训方案二", callback);
                    break;
                case "生存特训方案三":
                    downloadBackup(plan, "生存特训方案三", callback);
                    break;
            }
        } else callback.showError("请选择需要恢复的方案");
    }

    /**
     * Restores each matching record by downloading its two stored files into assetsPath under
     * their stored file names.
     */
    public final void downloadBackup(final String plan, final String type, final MessageCallback callback)
    {
        final BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
        if (user != null)
        {
            BmobQuery<Config> query = new BmobQuery<>();
            query.addWhereEqualTo("author", user);
            query.addWhereEqualTo("type", type);
            query.findObjects(new FindListener<Config>()
            {
                @Override
                public void done(List<Config> list, BmobException e)
                {
                    if (e == null)
                    {
                        // Each record is restored independently, so two records yield two success
                        // or failure messages. An empty result sends no callback at all.
                        for (final Config config : list)
                        {
                            final BmobFile file1 = config.getConfig1();
                            final BmobFile file2 = config.getConfig2();
                            final File config1 = new File(assetsPath, config.getConfig1().getFilename());
                            final File config2 = new File(assetsPath, config.getConfig2().getFilename());
                            // The second download starts only in the first one's success branch.
                            // If the first file fails, the restore stops and the second file is
                            // never fetched.
                            file1.download(config1, new DownloadFileListener()
                            {
                                @Override
                                public void done(String s, BmobException e)
                                {
                                    if (e == null)
                                        file2.download(config2, new DownloadFileListener()
                                        {
                                            @Override
                                            public void done(String s, BmobException e)
                                            {
                                                if (e == null) callback.onRestoreSuccess("恢复" + plan + "成功");
                                                else callback.onRestoreFailed("恢复" + plan + "失败：" + e.toString());
                                            }

                                            // Progress is ignored; only completion of the second
                                            // download is reported.
                                            @Override
                                            public void onProgress(Integer integer, long l)
                                            {
                                            }
                                        });
                                    else callback.onRestoreFailed("恢复" + plan + "失败：" + e.toString());
                                }

                                // Progress of the first download is ignored as well.
                                @Override
                                public void onProgress(Integer integer, long l)
                                {
                                }
                            });
                        }
                    } else callback.onRestoreFailed("恢复" + plan + "失败：" + e.toString());
                }
            });
        } else callback.onRestoreFailed("请先登录");
    }

    /**
     * Refuses to upload when any record already exists for this user and type. Otherwise it
     * uploads both files in one batch and saves a Config that links them to the user. configPath1
     * and configPath2 are names relative to assetsPath.
     */
    public final void uploadBackup(final String configPath1, final String configPath2, final String plan, final String type, final MessageCallback callback)
    {
        final BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
        if (user != null)
        {
            BmobQuery<Config> query = new BmobQuery<>();
            query.addWhereEqualTo("author", user);
            query.addWhereEqualTo("type", type);
            query.findObjects(new FindListener<Config>()
            {
                @Override
                public void done(List<Config> list, BmobException e)
                {
                    if (e == null)
                    {
                        if (list.size() == 0)
                        {
                            // Order matters: index 0 becomes config1 and index 1 becomes config2,
                            // and downloadBackup fetches them in that same order.
                            final String[] files = {assetsPath + configPath1, assetsPath + configPath2};
                            BmobFile.uploadBatch(files, new UploadBatchListener()
                            {
                                @Override
                                public void onSuccess(List<BmobFile> uploadedFiles, List<String> urls)
                                {
                                    // The record is saved only when the URL list holds an entry
                                    // for both files, so partial batch results save nothing.
                                    if (urls.size() == files.length)
                                    {
                                        Config config = new Config();
                                        config.setAuthor(user);
                                        config.setConfig1(uploadedFiles.get(0));
                                        config.setConfig2(uploadedFiles.get(1));
                                        // The type is set to the plan label, which the check,
                                        // restore and delete lookups filter on.
                                        config.setType(plan);
                                        config.save(new SaveListener<String>()
                                        {
                                            @Override
                                            public void done(String objectId, BmobException e)
                                            {
                                                if (e == null) callback.onBackupSuccess("备份" + plan + "成功");
                                                else callback.showError("备份" + plan + "失败：" + e.toString());
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onProgress(int i, int i1, int i2, int i3)
                                {
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg)
                                {
                                    // Error 9008 gets the dedicated missing-key-config-file
                                    // message; every other code is shown raw together with its
                                    // message.
                                    if (errorCode == 9008) callback.showError("备份" + plan + "失败：键位配置文件不存在");
                                    else callback.showError("备份" + plan + "失败：" + "errorCode：" + errorCode + ",errorMsg：" + errorMsg);
                                }
                            });
                        } else callback.showError("请勿重复备份");
                    } else callback.showError("备份" + plan + "失败：" + e.toString());
                }
            });
        } else callback.showError("请先登录");
    }
}
