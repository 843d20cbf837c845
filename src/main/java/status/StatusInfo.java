package status;

/**
 * A state value that Stateful.StatefulListener.onUpdate carries.
 */
public class StatusInfo {
}
