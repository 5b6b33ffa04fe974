/* Stand-in for Crashlytics: a Kit that does nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
