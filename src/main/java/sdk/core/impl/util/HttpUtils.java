/*
 * Sends a form-encoded POST through HttpURLConnection and wraps the status code in a Result. post
 * builds the body from the map, opens the connection with timeouts, writes the body, reads the
 * status, and always disconnects. An IOException becomes a Result with code -1.
 */
package sdk.core.impl.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "ggsdk-http";
    /**
     * Applied as the connect timeout and, separately, as the read timeout.
     */
    private static final int TIMEOUT_MS = 10000;

    /** The answer's status code, or -1 when no answer came. */
    public static class Result {
        public final int code;

        public Result(int code) {
            this.code = code;
        }

        public boolean isSuccess() {
            // Only 2xx codes count as success, so -1, redirects and error codes all count as
            // failure.
            return code >= 200 && code < 300;
        }
    }

    /** Posts params as a form; a failure comes back as a result, never as a throw. */
    public static Result post(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            final StringBuilder body = new StringBuilder();
            // Pairs are joined in the map's iteration order. For example, {a: "x y"} becomes
            // "a=x+y", because URLEncoder turns a space into a plus sign.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream can be used to write a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The stream is closed once the body has been written, before the response code is
            // read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new Result(connection.getResponseCode());
        } catch (IOException e) {
            LogUtils.log(TAG, LogUtils.format("post %s failed: %s", url, e));
            return new Result(-1);
        } finally {
            // Runs after a success and after a caught failure, so every opened connection is
            // disconnected.
            if (connection != null) connection.disconnect();
        }
    }
}
