package com.valmebex.roki.utils.blue.otalib.callback;

/** Steps of a firmware update: erase, program, verify, end; or cancel/error. */
public interface IProgress {
    void onEraseStart();

    void onEraseFinish();

    void onProgramStart();

    void onProgramProgress(int current, int total);

    void onProgramFinish();

    void onVerifyStart();

    void onVerifyProgress(int current, int total);

    void onVerifyFinish();

    void onEnd();

    void onCancel();

    void onError(String message);

    void onInformation(String message);
}
