package unnamed;

/**
 * Asks the screen named by text to close when enabled (ConversationActivity).
 */
public class FlagTextHolder {
    private boolean enabled;
    private String text;

    public FlagTextHolder(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
