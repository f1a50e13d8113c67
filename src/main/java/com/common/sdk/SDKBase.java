package com.common.sdk;

/**
 * A platform SDK that the start creates; onCreate runs once the activity is registered with
 * Manager.
 */
public abstract class SDKBase
{
    /**
     * Subclasses put their one-time setup here; it takes no arguments.
     */
    public abstract void onCreate();
}
