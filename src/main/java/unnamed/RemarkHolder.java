package unnamed;

/**
 * Field type of AccountSecurityActivity; holds nothing.
 */
public class RemarkHolder {
}
