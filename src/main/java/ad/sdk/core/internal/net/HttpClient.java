/*
 * Fetches a URL with a plain HTTP GET on a new thread for each call and reports the outcome to an
 * AdResponseListener. get opens the connection and checks the status. On 200 it uses read to drain
 * the body into UTF-8 text.
 */
package ad.sdk.core.internal.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ad.sdk.core.internal.launch.callback.AdResponseListener;
import ad.sdk.core.internal.log.AdLogger;

public class HttpClient {

    /**
     * Runs the GET on its own thread and answers on that thread: onSuccess with the body on 200,
     * onFailure otherwise.
     */
    public static void get(final String url, final AdResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getResponseCode sends the request. A network error here throws IOException,
                    // which the catch reports through onFailure.
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        connection.disconnect();
                        AdLogger.log("get %s -> %s", url, code);
                        listener.onFailure("http code " + code);
                        return;
                    }
                    body = read(connection.getInputStream());
                    connection.disconnect();
                } catch (IOException e) {
                    AdLogger.log("get %s -> %s", url, e);
                    listener.onFailure(String.valueOf(e));
                    return;
                }
                // onSuccess runs outside the try, so an exception thrown by the listener is not
                // turned into an onFailure call.
                listener.onSuccess(body);
            }
        }, "AdWorks-http").start();
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when a read fails. The 4096-byte buffer only
        // sets the chunk size; the body may be any length.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
