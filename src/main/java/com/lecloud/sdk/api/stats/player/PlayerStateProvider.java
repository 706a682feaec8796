/*
 * Player state that the stats reporter polls; it reads durations and positions in milliseconds and
 * converts them to seconds for reports.
 */
package com.lecloud.sdk.api.stats.player;

public interface PlayerStateProvider {

    long getVideoDuration();

    long getPlayPosition();

    long getGslbTime();

    long getMeiziTime();

    int adIsJoint();

}
