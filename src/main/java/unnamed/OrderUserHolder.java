package unnamed;

import com.cyrelor.android.bean.OrderUserBean;

/**
 * A big god who took the order, pushed through RongCloudEvent to ChooseKingActivity.
 */
public class OrderUserHolder {
    private OrderUserBean orderUser;

    public OrderUserBean getOrderUser() {
        return orderUser;
    }

    public void setOrderUser(OrderUserBean orderUser) {
        this.orderUser = orderUser;
    }
}
