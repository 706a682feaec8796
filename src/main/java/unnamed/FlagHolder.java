package unnamed;

/**
 * Posted when the profile is completed after a login, so that LoginActivity closes.
 */
public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
