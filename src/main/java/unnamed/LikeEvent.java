package unnamed;

/**
 * Posted when a blog was liked; type is the tag of the screen that opened the blog.
 */
public class LikeEvent {
    private String type;
    private String blogId;

    public LikeEvent(String type, String blogId) {
        this.type = type;
        this.blogId = blogId;
    }

    public String getType() {
        return type;
    }
}
