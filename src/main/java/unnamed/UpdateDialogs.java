/*
 * Shows a dialog with the server's newest version code. show packs that code into the fragment's
 * arguments, and onCreateDialog builds an alert with a single OK button from them.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.mx.cfmbackups.service.bean.Update;

/**
 * Tells the user that a newer version exists on the server.
 */
public class UpdateDialogs extends DialogFragment
{
    public static void show(FragmentManager manager, Update update)
    {
        UpdateDialogs dialog = new UpdateDialogs();
        Bundle arguments = new Bundle();
        // The code travels in the arguments Bundle, not a field, so a fragment recreated by the
        // system still has it.
        arguments.putString("versionCode", update.getVersionCode());
        dialog.setArguments(arguments);
        // The tag "update" is how the tests find this fragment.
        dialog.show(manager, "update");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本")
                .setMessage("最新版本号：" + getArguments().getString("versionCode"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
