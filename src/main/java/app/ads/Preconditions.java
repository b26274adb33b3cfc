/*
 * Static guard helpers that throw NullPointerException or IllegalArgumentException when a check
 * fails; the null checks return the reference unchanged so they can be used inline in assignments.
 */
package app.ads;

/**
 * 参数检查工具类
 */
public class Preconditions {

    /**
     * Same behaviour as checkNotNull with a message.
     */
    public static <T> T requireNonNull(T reference, String msg) {
        if (reference == null) {
            throw new NullPointerException(msg);
        }
        return reference;
    }

    /**
     * 确保参数不为空，否则抛出空指针异常
     *
     * @return 返回参数本身
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Stops at the first null with no message, so the exception does not say which argument
     * failed; a call with no arguments passes.
     */
    public static void checkAllNotNull(Object...objects) {
        for (Object obj : objects) {
            if (obj == null) {
                throw new NullPointerException();
            }
        }
    }
}
