package unnamed;

/**
 * Posted when a live preview was sent, so that FocusFragment reloads.
 */
public class SendSuccessEvent {
}
