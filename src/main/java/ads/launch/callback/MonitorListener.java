package ads.launch.callback;

import java.util.Map;

/**
 * What a worker group's run cost: ms per worker name, then ms in all.
 */
public interface MonitorListener {
    void onMonitorResult(Map<String, Long> costRecordMap);

    void onMonitorTime(long costTime);
}
