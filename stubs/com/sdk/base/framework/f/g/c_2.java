// Stand-in for the operator SDK's network type (closed SDK).
package com.sdk.base.framework.f.g;

public enum c_2 {
    UNKNOW, NET, WIFI
}
