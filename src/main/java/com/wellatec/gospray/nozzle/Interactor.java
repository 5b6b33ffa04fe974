/*
 * Callback that a search screen uses to have its host show the no-results dialog.
 */
package com.wellatec.gospray.nozzle;

public interface Interactor {
    void showNoProductFoundDialog();
}
