// Stand-in for the operator SDK's utility base class (closed SDK): the type only.
package e3;

public class BaseUtils {
}
