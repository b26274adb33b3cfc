// Stand-in for the GDT ad SDK (closed): a load error, code and message.
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    /** For the stand-in's own ad classes (other packages), as {@code new AdError(code, msg) {}}. */
    protected AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
