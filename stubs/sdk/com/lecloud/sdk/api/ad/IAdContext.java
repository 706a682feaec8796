package com.lecloud.sdk.api.ad;

/**
 * Stand-in for the LeCloud SDK's ad context marker (the SDK is not served).
 */
public interface IAdContext {
}
