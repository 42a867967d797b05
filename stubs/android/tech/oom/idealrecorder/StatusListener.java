/* Stand-in for IdealRecorder's StatusListener (tech.oom.idealrecorder); called on the main thread. */
package tech.oom.idealrecorder;

public interface StatusListener {
    void onStartRecording();

    void onRecordData(short[] data, int length);

    void onVoiceVolume(int volume);

    void onRecordError(int code, String errorMsg);

    void onFileSaveSuccess(String fileUri);

    void onFileSaveFailed(String error);

    void onStopRecording();
}
