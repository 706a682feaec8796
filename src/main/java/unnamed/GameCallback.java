/*
 * Accepts one GameBean value per call from whichever code invokes it.
 */
package unnamed;

import com.cyrelor.android.bean.GameBean;

public interface GameCallback {
    void accept(GameBean bean);
}
