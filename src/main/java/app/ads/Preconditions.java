package app.ads;

public class Preconditions {

    /**
     * Returns the reference unchanged, so callers can check and assign in one expression.
     */
    public static <T> T requireNonNull(T reference, String msg) {
        if (reference == null) {
            throw new NullPointerException(msg);
        }
        return reference;
    }

}
