package mobi.melvono.base;

/**
 * The app's listener of a splash ad the SDK shows in the app's container.
 */
public interface SplashListener {
    void onAdClicked();

    void onAdDismiss();

    void onAdLoadedAndShow();

    void onError(String code, String msg);
}
