// Stand-in for the mtop SDK's request holder (closed SDK): the members ResponseTask reads and sets.
package com.taobao.tao.remotebusiness.b;

public class e_2 {
    /** The request's stats: trace ids, codes, kind and times, and two steps the SDK runs after. */
    public static class Stats {
        public String V, W, u, w;
        public int t, p;
        public long L, M;

        public void l() {
        }

        public void b() {
        }
    }

    /** The request's parameters: the caller's context object. */
    public static class Params {
        public Object reqContext;
    }

    public Stats g;
    /** The request's owner. */
    public Object k;
    /** The finish listener (a request.ApiRequest.ApiFinishListener). */
    public Object e;
    public Params d;
}
