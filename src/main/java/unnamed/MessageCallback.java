/*
 * Splits BackupManager's reports by job and by outcome, so an implementer can react to each case
 * on its own; onUsername alone carries a name rather than a message.
 */
package unnamed;

/**
 * Receives every message that BackupManager reports. Each method takes the text to show.
 */
public interface MessageCallback
{
    void showError(String message);

    void onCheckResult(String message);

    void onCheckFailed(String message);

    void onLatestVersion(String message);

    void onUpdateCheckFailed(String message);

    void onDeleteSuccess(String message);

    void onDeleteFailed(String message);

    /**
     * Receives the signed-in user's name; onUsernameUnavailable is called in its place when no
     * name is available.
     */
    void onUsername(String username);

    void onUsernameUnavailable(String message);

    void onLogoutSuccess(String message);

    void onLogoutFailed(String message);

    void onRestoreSuccess(String message);

    void onRestoreFailed(String message);

    void onBackupSuccess(String message);
}
