package unnamed;

/**
 * Posted when a follow state changed, so that FocusFragment reloads.
 */
public class RefreshEvent {
}
