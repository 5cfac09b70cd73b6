// Stand-in for Fabric's kit base type (io.fabric.sdk.android): what a crash-report init takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
