package com.wellatec.gospray.nozzle;

import android.content.Context;

/**
 * View with context.
 */
public interface ContextView {

    /**
     * return the context.
     * @return context value
     */
    Context getContext();
}
