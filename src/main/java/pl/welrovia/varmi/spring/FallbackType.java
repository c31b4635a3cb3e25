/*
 * Names how a client proxy recovers when a remote call gets no response.
 */
package pl.welrovia.varmi.spring;

public enum FallbackType {
    NONE, LAST_KNOWN, BEAN
}
