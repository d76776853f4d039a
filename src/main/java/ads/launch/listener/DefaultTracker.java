package ads.launch.listener;

/**
 * The launcher's tracker, which tracks nothing more than the groups log.
 */
public class DefaultTracker implements Tracker {
}
