package com.lecloud.sdk.api.stats;

/**
 * Stand-in for the LeCloud SDK's stats marker interface (the SDK is not served).
 */
public interface IStats {
}
