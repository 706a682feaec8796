/*
 * Receives the picked GameServer; YueMasterFragment passes one to the server picker.
 */
package unnamed;

import com.cyrelor.android.bean.GameServer;

public interface ServerPickListener {
    void onServerSelected(GameServer bean);
}
