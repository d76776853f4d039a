/*
 * Set parameters, timeout and listeners first, then call send. load() encodes the parameters,
 * opens the connection, and optionally writes them as a form body. It then reads the answer into
 * the response text and ends with onLoad, onTimeout or onError. Ready-state changes and read
 * progress go to every listener along the way, and the connection is disconnected at the end.
 */
package org.cocos2dx.javascript.GoogleIAP.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.GoogleIAP.IAPWrapper;

/**
 * An XMLHttpRequest-style client on HttpURLConnection. The parameters go form-encoded into the
 * URL's query, or into the body after setParamsAsBodyContents().
 */
public class XMLHttpRequest implements HttpRequest
{
    /**
     * Insertion-ordered, so parameters are encoded in the order they were first set. Setting a
     * name again replaces its value in place: a=1, b=2, a=3 encodes as a=3&b=2.
     */
    private final Map<String, String> _params 					= new LinkedHashMap<>();
    /**
     * A plain list that load reads as it goes, so add listeners before send, above all with async.
     */
    private final List<HttpRequestListener> _listeners 			= new ArrayList<>();
    private boolean _paramsAsBody 								= false;
    private int _timeout 										= 0;
    /**
     * Kept across sends. A second send starts from DONE, which its first onReadyStateChange
     * reports as the old state.
     */
    private HttpRequestReadyState _readyState 					= HttpRequestReadyState.UNSENT;
    private String _responseText 								= "";

    public void setParamsAsBodyContents()
    {
        _paramsAsBody = true;
    }

    public void setParameter(String name, String value)
    {
        _params.put(name, value);
    }

    /**
     * Milliseconds allowed for connecting and for each read; 0 waits without end.
     */
    public void setTimeout(int timeout)
    {
        _timeout = timeout;
    }

    public void addEventListener(HttpRequestListener listener)
    {
        _listeners.add(listener);
    }

    @Override
    public String getResponseText()
    {
        return _responseText;
    }

    /**
     * With async the request runs on IAPWrapper's background pool and send returns at once; the
     * listeners are called on that pool's thread.
     */
    public void send(final String method, final String url, boolean async)
    {
        // Without async, load runs on the caller's thread, and send returns only after the
        // listeners have run.
        if (async)
        {
            IAPWrapper.executeInBackground(new Runnable() {
                @Override
                public void run() {
                    load(method, url);
                }
            });
        }
        else
        {
            load(method, url);
        }
    }

    private void load(String method, String url)
    {
        HttpURLConnection connection = null;
        try
        {
            // Encoded once, then used either as the query or as the body.
            String params = encodeParams();
            if (!_paramsAsBody && !params.isEmpty())
            {
                // Appends with & when the URL already has a query: "p?x=1" becomes
                // "p?x=1&a=1&b=2", and "p" becomes "p?a=1&b=2".
                url += (url.contains("?") ? "&" : "?") + params;
            }
            // openConnection only prepares the request. Nothing is sent until the body is written
            // or getResponseCode is called.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(_timeout);
            connection.setReadTimeout(_timeout);
            setReadyState(HttpRequestReadyState.OPENED);
            if (_paramsAsBody)
            {
                // Fixed-length streaming sends Content-Length and avoids buffering the body. It
                // must be set before getOutputStream, and an empty parameter map sends an empty
                // body.
                byte[] body = params.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Sends the request if it has not been sent yet, then blocks for the status and
            // headers. Failures here go to the catches below.
            int status = connection.getResponseCode();
            setReadyState(HttpRequestReadyState.HEADERS_RECEIVED);
            // Answers with status 400 or more carry their body in the error stream, so that body
            // still reaches onLoad. getErrorStream may return null, which gives "" and skips
            // LOADING.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            _responseText = in == null ? "" : read(in, connection.getContentLength());
            setReadyState(HttpRequestReadyState.DONE);
            for (HttpRequestListener listener : _listeners)
            {
                listener.onLoad(this);
            }
        }
        catch (SocketTimeoutException e)
        {
            // SocketTimeoutException is an IOException, so this catch must come first. Both
            // connect and read timeouts land here.
            setReadyState(HttpRequestReadyState.DONE);
            for (HttpRequestListener listener : _listeners)
            {
                listener.onTimeout(this);
            }
        }
        catch (IOException e)
        {
            // Every other IOException ends here, including a malformed URL, an unknown host and a
            // refused connection. The error text is the exception's toString.
            setReadyState(HttpRequestReadyState.DONE);
            for (HttpRequestListener listener : _listeners)
            {
                listener.onError(this, e.toString());
            }
        }
        finally
        {
            if (connection != null)
            {
                // Runs on every path, including when a listener throws.
                connection.disconnect();
            }
        }
    }

    private String encodeParams() throws UnsupportedEncodingException
    {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : _params.entrySet())
        {
            if (text.length() > 0)
            {
                text.append('&');
            }
            // URLEncoder uses form encoding: "a b&c" becomes "a+b%26c".
            text.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return text.toString();
    }

    private String read(InputStream in, int length) throws IOException
    {
        setReadyState(HttpRequestReadyState.LOADING);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try
        {
            while ((n = in.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, n);
                for (HttpRequestListener listener : _listeners)
                {
                    // length is the Content-Length, or -1 if unknown. With 10000, after one full
                    // 4096-byte read the listeners get 0.4096. Without a length they get -1 each
                    // time.
                    listener.onProgress(this, length > 0 ? (float) bytes.size() / length : -1);
                }
            }
        }
        finally
        {
            // Closed even when a read fails.
            in.close();
        }
        // Decoded as UTF-8, whatever charset the answer declares.
        return bytes.toString("UTF-8");
    }

    private void setReadyState(HttpRequestReadyState state)
    {
        // Listeners receive the state being left. The states of a full load are OPENED,
        // HEADERS_RECEIVED, LOADING and DONE.
        HttpRequestReadyState oldState = _readyState;
        _readyState = state;
        for (HttpRequestListener listener : _listeners)
        {
            listener.onReadyStateChange(this, oldState);
        }
    }
}
