package app.ads;

/**
 * An ad's life as its adapter reports it: requested, shown, failed, clicked, finished.
 */
public interface AdCallback {
    void onADRequest();

    void onADShow();

    void onADError(String error);

    void onADClick();

    void onADFinish(boolean complete);
}
