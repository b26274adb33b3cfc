// Stand-in for the mtop SDK's environment mode (closed SDK): the type only.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
}
