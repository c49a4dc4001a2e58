package com.wellatra.library.groups.network.task;

import com.wellatra.library.groups.network.enity.MSG;

/**
 * Receives the results of the requests made under its identification, on the main thread.
 */
public interface IUIController {
    /**
     * This is the key in TaskManager, so a second controller with the same identification replaces
     * the first.
     */
    String getIdentification();

    void initUI();

    void refreshUI(int requestId, MSG msg);
}
