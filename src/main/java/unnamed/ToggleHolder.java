package unnamed;

/**
 * Login state posted on the EventBus: true after a login, false after a logout.
 */
public class ToggleHolder {
    private boolean enabled;

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
