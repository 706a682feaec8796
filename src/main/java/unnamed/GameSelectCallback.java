package unnamed;

/**
 * Parameter of DialogUtil.showUserGameDialog; that dialog never calls it back.
 */
public interface GameSelectCallback {
}
