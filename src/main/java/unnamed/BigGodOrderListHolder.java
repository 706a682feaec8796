/*
 * Wraps one BigGodGetOrderListDefaultBean in a plain holder with a getter and setter; the field
 * stays null until it is set.
 */
package unnamed;

import com.cyrelor.android.bean.BigGodGetOrderListDefaultBean;

/**
 * New orders pushed through RongCloudEvent to GetOrdersCenterActivity.
 */
public class BigGodOrderListHolder {
    private BigGodGetOrderListDefaultBean bigGodOrderList;

    public BigGodGetOrderListDefaultBean getBigGodOrderList() {
        return bigGodOrderList;
    }

    public void setBigGodOrderList(BigGodGetOrderListDefaultBean bigGodOrderList) {
        this.bigGodOrderList = bigGodOrderList;
    }
}
