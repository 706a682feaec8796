package unnamed;

/**
 * Posted when a comment on a battle was sent; type is the tag of the screen that asked for it.
 */
public class BattleCommentEvent {
    private String type;
    private String content;

    public BattleCommentEvent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
