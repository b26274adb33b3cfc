package com.zendeza.mediation;

/**
 * The error half of every load listener: the slot (or unit) id and the error.
 */
public interface OnErrorListener {
    void onError(String id, String msg);
}
