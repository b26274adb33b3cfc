// Stand-in for the Baidu ad SDK (closed): the feed request options; none are needed offline.
package com.baidu.mobad.feeds;

public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {
        public Builder() {
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
