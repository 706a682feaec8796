package com.lecloud.sdk.player;

/**
 * Stand-in for the LeCloud SDK's player interface (the SDK is not served). The app only declares
 * fields of this type.
 */
public interface IPlayer {
}
