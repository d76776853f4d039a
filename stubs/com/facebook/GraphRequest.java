/*
 * Stand-in for the Facebook SDK (a sign-in service): a Graph API request for the signed-in user
 * ("me") or their friends ("me/friends"). It answers on the main thread with the fields asked for
 * of the user a test's own call set (friends are the user's "friends": {"data": [...]} edge), and
 * with no data (null, an error response) when no user data is set or the token is missing or expired.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private static JSONObject currentUser = null;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback meCallback,
                         GraphJSONArrayCallback friendsCallback) {
        this.accessToken = accessToken;
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    /** What the Graph API holds for the signed-in user; null for none. */
    public static void setCurrentUser(JSONObject user) {
        currentUser = user;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject user = (accessToken == null || accessToken.isExpired()) ? null : currentUser;
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = new GraphResponse(user == null ? "no Graph data for this user" : null);
            try {
                if (meCallback != null) {
                    meCallback.onCompleted(user == null ? null : fields(user), response);
                    return;
                }
                JSONArray objects = null;
                if (user != null) {
                    objects = new JSONArray();
                    JSONArray data = user.has("friends") ? user.getJSONObject("friends").getJSONArray("data") : new JSONArray();
                    for (int i = 0; i < data.length(); i++) {
                        objects.put(fields(data.getJSONObject(i)));
                    }
                }
                friendsCallback.onCompleted(objects, response);
            } catch (JSONException e) {
                throw new FacebookException(e.toString());
            }
        });
    }

    /** The fields of node that the "fields" parameter names ("picture.type(large)" names picture). */
    private JSONObject fields(JSONObject node) throws JSONException {
        String fields = parameters.getString("fields");
        if (fields == null) {
            return node;
        }
        JSONObject answer = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.split("[.(]")[0];
            if (node.has(name)) {
                answer.put(name, node.get(name));
            }
        }
        return answer;
    }
}
