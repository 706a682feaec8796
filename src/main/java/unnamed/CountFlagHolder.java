package unnamed;

/**
 * Unread message count from RongCloudEvent; flag is true while count is above 0.
 */
public class CountFlagHolder {
    private boolean flag;
    private int count;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
