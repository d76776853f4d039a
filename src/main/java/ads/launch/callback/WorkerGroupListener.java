package ads.launch.callback;

/**
 * A worker group's progress: started, one worker finished, all finished.
 */
public interface WorkerGroupListener {
    void onStart();

    void onFinish();

    void onTaskFinish(String msg);
}
