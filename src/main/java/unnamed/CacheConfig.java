package unnamed;

/**
 * The app's HTTP clients, one per configuration (see CacheUtils): COMMON for the API calls,
 * DOWNLOAD for files, UPLOAD for uploads, which keep no cache.
 */
public enum CacheConfig {
    COMMON,
    DOWNLOAD,
    UPLOAD
}
