package unnamed;

/**
 * Told by SmallFuctionUtil.juBao when the block state of a user or post has changed.
 */
public interface OnBlackListCallback {
    void onBlackListSuccess();
}
