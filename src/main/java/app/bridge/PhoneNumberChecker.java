/*
 * Checks a mainland China mobile number: 11 digits, starting with 1, with a second digit from 3 to
 * 9.
 */
package app.bridge;

import java.util.regex.Pattern;

/**
 * 校验中国大陆手机号：11 位，1 开头，第二位 3-9。
 */
public class PhoneNumberChecker {

    /**
     * Used with matches(), so the whole string must fit. "13812345678" passes; "12812345678" and
     * "+8613812345678" fail.
     */
    public static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static class Holder {
        /**
         * A holder class, so the single instance is created on first use of Holder.
         */
        public static final PhoneNumberChecker INSTANCE = new PhoneNumberChecker();
    }

    public boolean isValidNumber(String number) {
        // Surrounding spaces are trimmed first, so " 13812345678 " passes; null gives false.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
