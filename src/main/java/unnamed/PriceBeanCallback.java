/*
 * Accepts one YuezhanDetailNewBean.MiddleBean.PriceBean value per call from its invoker.
 */
package unnamed;

import com.cyrelor.android.bean.YuezhanDetailNewBean;

public interface PriceBeanCallback {
    void accept(YuezhanDetailNewBean.MiddleBean.PriceBean bean);
}
