/* Stand-in for Fabric's Kit: the base type of what Fabric.with starts. */
package io.fabric.sdk.android;

public abstract class Kit {
}
