/*
 * Wraps one BigGodGetOrderStatusBean in a plain holder with a getter and setter; the field stays
 * null until it is set.
 */
package unnamed;

import com.cyrelor.android.bean.BigGodGetOrderStatusBean;

/**
 * Order status change pushed through RongCloudEvent to GetOrdersCenterActivity.
 */
public class BigGodOrderStatusHolder {
    private BigGodGetOrderStatusBean bigGodOrderStatus;

    public BigGodGetOrderStatusBean getBigGodOrderStatus() {
        return bigGodOrderStatus;
    }

    public void setBigGodOrderStatus(BigGodGetOrderStatusBean bigGodOrderStatus) {
        this.bigGodOrderStatus = bigGodOrderStatus;
    }
}
