package unnamed;

/**
 * Payment result posted on the EventBus by PayUtils and WithdrawActivity: "success", "cancel" or "fail".
 */
public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
