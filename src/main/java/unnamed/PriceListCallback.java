/*
 * Accepts a single UserGodRateBean.PriceListEntity, not a list, per call.
 */
package unnamed;

import com.cyrelor.android.bean.UserGodRateBean;

public interface PriceListCallback {
    void accept(UserGodRateBean.PriceListEntity bean);
}
