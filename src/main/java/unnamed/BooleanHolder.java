/*
 * Mutable holder for one boolean flag, false until set.
 */
package unnamed;

public class BooleanHolder {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }
}
