package unnamed;

import com.cyrelor.android.bean.GameListBean;

import java.util.List;

/**
 * Parameter of DialogUtil.showUserGameDialog: told the games ticked when the dialog closes.
 */
public interface GameSelectCallback {
    void onSelect(List<GameListBean.GameEntity> games);
}
