package com.albetor.dialog;

/**
 * Told by DialogCheckCamera whether start-up may go on: onOkeCamera with a camera flash,
 * onErrorCamera once the user has read that there is none.
 */
public interface ListenerCheckCamera {

    void onErrorCamera();

    void onOkeCamera();
}
