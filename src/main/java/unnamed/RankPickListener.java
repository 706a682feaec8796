/*
 * Receives the picked GameRank; YueMasterFragment passes one to the rank picker.
 */
package unnamed;

import com.cyrelor.android.bean.GameRank;

public interface RankPickListener {
    void onRankPicked(GameRank bean);
}
