/*
 * Turns interface calls into request and response messages over a VarmiTransport, addressed by the
 * interface's fully qualified name. createClient returns a proxy that packs each call into a
 * VarmiRequest and unpacks the reply. registerServer answers such requests by invoking the same
 * method on a local object. Both sides refuse non-public types and pass messages through
 * interceptors.
 */
package pl.welrovia.varmi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import pl.welrovia.varmi.dto.VarmiRequest;
import pl.welrovia.varmi.dto.VarmiResponse;
import pl.welrovia.varmi.exception.NoResponseException;
import pl.welrovia.varmi.exception.NotPublicException;
import pl.welrovia.varmi.transport.VarmiTransport;
import pl.welrovia.varmi.transport.interceptor.VarmiRequestInterceptor;
import pl.welrovia.varmi.transport.interceptor.VarmiResponseInterceptor;

public class VarmiConnection {
    private final VarmiTransport transport;

    public VarmiConnection(VarmiTransport transport) {
        this.transport = transport;
    }

    public void registerServer(Object server, Object... interceptors) {
        // Only interfaces declared directly on the server's class are served, each on its own
        // destination.
        for (Class<?> type : server.getClass().getInterfaces()) {
            checkPublic(type);
            transport.receiveAndReply(type.getName(), request -> {
                request = intercept(interceptors, VarmiRequestInterceptor.class, request, VarmiRequestInterceptor::receive);
                VarmiResponse response;
                try {
                    response = new VarmiResponse(type.getMethod(request.methodName(), request.parameterTypes())
                            .invoke(server, request.arguments()), null);
                } catch (ReflectiveOperationException e) {
                    // Method.invoke wraps what the server throws in InvocationTargetException, so
                    // its cause is returned; lookup and access failures go back unchanged.
                    response = new VarmiResponse(null, e instanceof InvocationTargetException ? e.getCause() : e);
                }
                return intercept(interceptors, VarmiResponseInterceptor.class, response, VarmiResponseInterceptor::send);
            });
        }
    }

    public <T> T createClient(Class<T> type, int timeout, Object... interceptors) {
        checkPublic(type);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals compares identity, and other Object methods run on the interface's Class
                // object, so none of them reaches the transport.
                return method.getName().equals("equals") ? proxy == args[0] : method.invoke(type, args);
            }
            VarmiRequest request = intercept(interceptors, VarmiRequestInterceptor.class,
                    new VarmiRequest(method.getName(), method.getParameterTypes(), args, timeout), VarmiRequestInterceptor::send);
            // An empty reply, such as a transport timeout, becomes NoResponseException.
            VarmiResponse response = transport.sendAndReceive(type.getName(), request).orElseThrow(
                    () -> new NoResponseException("No response to " + method));
            response = intercept(interceptors, VarmiResponseInterceptor.class, response, VarmiResponseInterceptor::recieve);
            if (response.exception() != null) {
                // The proxy wraps a checked exception the method does not declare in
                // UndeclaredThrowableException.
                throw response.exception();
            }
            return response.result();
        }));
    }

    public void close() {
        transport.close();
    }

    /**
     * Checks the type and the return and parameter types of all its public methods, including
     * inherited ones.
     */
    private static void checkPublic(Class<?> type) {
        Stream.concat(Stream.of(type), Stream.of(type.getMethods())
                .flatMap(method -> Stream.concat(Stream.of(method.getReturnType()), Stream.of(method.getParameterTypes()))))
                .filter(used -> !Modifier.isPublic(used.getModifiers()))
                .findFirst().ifPresent(used -> {
                    throw new NotPublicException(used + " is not public");
                });
    }

    /**
     * Feeds value through each interceptor that is an instance of kind, in array order, and skips
     * other objects, so one array can hold both kinds.
     */
    private static <I, T> T intercept(Object[] interceptors, Class<I> kind, T value, BiFunction<I, T, T> step) {
        for (Object interceptor : interceptors) {
            if (kind.isInstance(interceptor)) {
                value = step.apply(kind.cast(interceptor), value);
            }
        }
        return value;
    }
}
