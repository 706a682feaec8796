package unnamed;

import java.util.List;

/**
 * Size of a banner adapter's data; a null list has no pages.
 */
public class BannerUtil {

    public static int getSize(List list) {
        return list == null ? 0 : list.size();
    }
}
