/*
 * Serializable call: method name, parameter types, arguments and a timeout that the JMS transport
 * reads as seconds.
 */
package pl.welrovia.varmi.dto;

import java.io.Serializable;

public record VarmiRequest(String methodName, Class<?>[] parameterTypes, Object[] arguments, int timeout)
        implements Serializable {
}
