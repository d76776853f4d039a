package ad.sdk.core.internal.launch.callback;

/**
 * The answer to a request: the body when the server answered 200, otherwise why it failed.
 */
public interface AdResponseListener {
    void onSuccess(String result);

    void onFailure(String errorMsg);
}
