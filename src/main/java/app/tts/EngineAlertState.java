package app.tts;

/** Whether the engine-recommendation dialog was shown in this process (it shows once). */
public final class EngineAlertState {
    public static boolean shown;
}
