/*
 * Lets a SeekView report each value set by touch.
 */
package com.apps.appusage.utils.weights.customSeek.listener;

/**
 * Hears a SeekView's value as the user moves it.
 */
public interface SVCallback {
    void step(int value);
}
