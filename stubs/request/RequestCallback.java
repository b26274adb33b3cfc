// Stand-in for the mtop SDK's request callback (closed SDK): the type only.
package request;

public interface RequestCallback {
}
