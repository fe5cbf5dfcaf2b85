/*
 * Callback contract: a completion signal, a result on success, and a message on failure.
 */
package app.ads.net;

public interface ResultCallback {
    void onComplete();
    void onSuccess(String result);
    void onFailure(String message);
}
