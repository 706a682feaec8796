package unnamed;

import java.io.IOException;

/**
 * Thrown when a request may only be answered from the cache and nothing is cached for it.
 */
public class CacheMissException extends IOException {

    public CacheMissException(String message) {
        super(message);
    }
}
