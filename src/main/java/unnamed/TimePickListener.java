/*
 * Receives a picked time as a long; YueMasterFragment sends it as begintime.
 */
package unnamed;

public interface TimePickListener {
    void onTimeSelected(long time);
}
