/*
 * Response type whose payload is a LoginUrlInfo, adding no members of its own.
 */
package com.ct.auth.communication.response;

import authmodel.LoginUrlInfo;

public class AuthLoginUrlResponse extends Response<LoginUrlInfo> {
}
