package unnamed;

import java.util.List;

/**
 * Likes of a blog after a detail screen loaded it: name is the screen tag, phone the like count,
 * photos the likers' avatars.
 */
public class ContactInfo {
    private String name;
    private String phone;
    private List<String> photos;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
