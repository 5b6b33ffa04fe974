/* Stand-in for Fabric: with() starts nothing and reports nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
