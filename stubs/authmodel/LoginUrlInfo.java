// Stand-in for the operator auth SDK's login-url info (closed SDK): the type only.
package authmodel;

public class LoginUrlInfo {
}
