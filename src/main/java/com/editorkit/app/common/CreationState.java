/*
 * A static flag that several screens read and write; a new process starts it false.
 */
package com.editorkit.app.common;

/**
 * Whether a video is being created: set when its images are picked, cleared when its save
 * completes.
 */
public final class CreationState {

    public static boolean inProgress;

    private CreationState() {
    }
}
