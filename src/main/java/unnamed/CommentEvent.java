package unnamed;

/**
 * Posted when a comment was sent; type is the tag of the screen that opened SendCommentActivity.
 */
public class CommentEvent {
    private String type;
    private String content;

    public CommentEvent(String type, String content) {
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
