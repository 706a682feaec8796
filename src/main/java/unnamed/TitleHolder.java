package unnamed;

/**
 * Carries the newly bound phone number to AccountSecurityActivity.
 */
public class TitleHolder {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
