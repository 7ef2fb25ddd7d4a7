/*
 * The save service calls both progress methods from its worker thread and onSaveComplete on the
 * main thread.
 */
package com.editorkit.app.common;

/**
 * Receives the progress of a video save. Progress values are percentages from 0 to 100.
 */
public interface ProgressListener {

    void onEncodingProgress(float progress);

    void onPostProcessProgress(float progress);

    void onSaveComplete(String filePath);
}
