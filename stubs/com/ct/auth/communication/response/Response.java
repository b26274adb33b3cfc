// Stand-in for the operator auth SDK's response (closed SDK): the generic base, with no members.
package com.ct.auth.communication.response;

public class Response<T> {
}
