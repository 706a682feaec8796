/*
 * Defines five cache strategy constants. Each constant overrides toString to return a lowercase,
 * underscore-separated name; for example, CACHE_ELSE_NETWORK gives cache_else_network. No other
 * fields or behavior are attached to the constants.
 */
package unnamed;

/**
 * 类描述：缓存策略
 */
public enum CacheStrategy {

    FORCE_NETWORK() {
        public String toString() {
            return "force_network";
        }
    },
    FORCE_CACHE() {
        public String toString() {
            return "force_cache";
        }
    },
    CACHE_ELSE_NETWORK() {
        public String toString() {
            return "cache_else_network";
        }
    },
    NETWORK_ELSE_CACHE() {
        public String toString() {
            return "network_else_cache";
        }
    },
    DEFAULT() {
        public String toString() {
            return "default";
        }
    };

    @Override
    public String toString() {
        return super.toString();
    }
}
