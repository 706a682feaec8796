package unnamed;

/**
 * Posted when a comment of a blog was liked: first the screen tag, second the blog id, third the comment id.
 */
public class TripleInfo {
    private String first;
    private String second;
    private String third;

    public TripleInfo(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
