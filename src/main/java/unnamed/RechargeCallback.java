package unnamed;

/**
 * Called by DialogUtil.toRecharge after the amount was moved into the balance.
 */
public interface RechargeCallback {
    void onRecharge(String amount);
}
