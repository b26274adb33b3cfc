// Stand-in for the mtop SDK's business request (closed SDK): the type only, which ResponseTask
// tests a request's owner against.
package com.taobao.tao.remotebusiness;

public class MtopBusiness {
}
