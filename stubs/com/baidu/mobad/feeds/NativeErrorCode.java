// Stand-in for the Baidu ad SDK (closed): the feed load error codes; the stand-in has one.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    NO_AD
}
