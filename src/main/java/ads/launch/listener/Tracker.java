package ads.launch.listener;

/**
 * The tracker a worker group is built with.
 */
public interface Tracker {
}
