package app.edit;

/** The screen that hosts the add dialog (AddAlertDialogFragment) and takes its file or URL. */
public interface AddAlertHost {
}
