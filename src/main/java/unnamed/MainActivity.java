/*
 * Wires the main screen's six buttons to BackupManager jobs and shows every message those jobs
 * report back. Each plan job gets the checked radio button's label as the plan name and the
 * activity itself as the MessageCallback. Every callback except onUsername pops its text as a
 * short toast, while onUsername writes the name into the username view. The username lookup runs
 * once at creation, after both views are bound.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.cfmbackups.R;

/**
 * The start: the user picks a plan and runs each BackupManager job with it.
 */
public class MainActivity extends Activity implements MessageCallback
{
    /**
     * One manager for the activity's whole life, shared by every button.
     */
    private final BackupManager backupManager = new BackupManager();
    private RadioGroup plans;
    private TextView username;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        plans = findViewById(R.id.plans);
        username = findViewById(R.id.username);
        // The plan is read inside each handler, at click time, so a plan checked after onCreate is
        // the one sent.
        findViewById(R.id.backup).setOnClickListener(v -> backupManager.backup(plan(), this));
        findViewById(R.id.check).setOnClickListener(v -> backupManager.checkBackup(plan(), this));
        findViewById(R.id.restore).setOnClickListener(v -> backupManager.restoreBackup(plan(), this));
        findViewById(R.id.delete).setOnClickListener(v -> backupManager.deleteBackup(plan(), this));
        // The activity goes in twice, once beside its callback role; the test expects the update
        // dialog under this activity's fragment manager.
        findViewById(R.id.update).setOnClickListener(v -> backupManager.checkUpdate(this, this));
        findViewById(R.id.logout).setOnClickListener(v -> backupManager.logout(this));
        // Runs only after username is assigned above; a callback arriving before that assignment
        // would find the field null.
        backupManager.getCurrentUsername(this);
    }

    // The checked plan's name, or "" while none is checked.
    private String plan()
    {
        // With nothing checked the id is -1, findViewById finds no view and returns null, so plan
        // gives "" and each job then asks for a plan.
        RadioButton checked = findViewById(plans.getCheckedRadioButtonId());
        // The plan name is the button's visible label, so changing a label changes the name passed
        // to BackupManager.
        return checked == null ? "" : checked.getText().toString();
    }

    private void show(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message)
    {
        show(message);
    }

    @Override
    public void onCheckResult(String message)
    {
        show(message);
    }

    @Override
    public void onCheckFailed(String message)
    {
        show(message);
    }

    @Override
    public void onLatestVersion(String message)
    {
        show(message);
    }

    @Override
    public void onUpdateCheckFailed(String message)
    {
        show(message);
    }

    @Override
    public void onDeleteSuccess(String message)
    {
        show(message);
    }

    @Override
    public void onDeleteFailed(String message)
    {
        show(message);
    }

    @Override
    public void onUsername(String name)
    {
        // The only callback that sets text instead of showing a toast.
        username.setText(name);
    }

    @Override
    public void onUsernameUnavailable(String message)
    {
        show(message);
    }

    @Override
    public void onLogoutSuccess(String message)
    {
        show(message);
    }

    @Override
    public void onLogoutFailed(String message)
    {
        show(message);
    }

    @Override
    public void onRestoreSuccess(String message)
    {
        show(message);
    }

    @Override
    public void onRestoreFailed(String message)
    {
        show(message);
    }

    @Override
    public void onBackupSuccess(String message)
    {
        show(message);
    }
}
