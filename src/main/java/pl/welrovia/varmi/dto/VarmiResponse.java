/*
 * Serializable reply holding a call's result or, with a null result, the Throwable it raised.
 */
package pl.welrovia.varmi.dto;

import java.io.Serializable;

public record VarmiResponse(Object result, Throwable exception) implements Serializable {
}
