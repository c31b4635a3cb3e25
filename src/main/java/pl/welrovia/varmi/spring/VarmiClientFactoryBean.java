/*
 * Builds a client for one interface through the VarmiContext bean and returns it unchanged when
 * the declared fallback is NONE. Otherwise it wraps the client in a JDK proxy that turns a
 * NoResponseException into a fallback result. LAST_KNOWN answers from a per-proxy cache of the
 * last result for each method-and-arguments call. BEAN delegates to the first @VarmiFallback bean
 * implementing the interface. The setters and setApplicationContext must all run before getObject.
 */
package pl.welrovia.varmi.spring;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

import pl.welrovia.varmi.exception.NoResponseException;
import pl.welrovia.varmi.spring.annotation.VarmiClient;
import pl.welrovia.varmi.spring.annotation.VarmiFallback;

@Component
class VarmiClientFactoryBean implements FactoryBean<Object>, ApplicationContextAware {
    private Class<?> type;
    /**
     * Supplies timeout and fallbackType; getObject fails with NullPointerException if this is
     * unset.
     */
    private VarmiClient declaration;
    private Object[] interceptors;
    private ApplicationContext applicationContext;

    @Override
    public Object getObject() throws Exception {
        // Looked up on each getObject call, so a VarmiContext bean must exist by then.
        VarmiContext context = applicationContext.getBean(VarmiContext.class);
        Object client = context.createClient(type, declaration.timeout(), interceptors);
        if (declaration.fallbackType() == FallbackType.NONE) {
            return client;
        }
        // Created once per proxy and synchronized because calls through the proxy may run
        // concurrently.
        Map<List<Object>, Object> lastKnown = Collections.synchronizedMap(new HashMap<>());
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Arrays.asList gives value equality, so two calls with equal arguments share one key,
            // whereas raw arrays compare by identity and would never match; a no-argument call has
            // null args, giving the key [method, null].
            List<Object> call = Arrays.asList(method, args == null ? null : Arrays.asList(args));
            try {
                // AopUtils rethrows the target's own exception, so a NoResponseException from the
                // client reaches the catch below instead of arriving wrapped.
                Object result = AopUtils.invokeJoinpointUsingReflection(client, method, args);
                if (declaration.fallbackType() == FallbackType.LAST_KNOWN) {
                    lastKnown.put(call, result);
                }
                return result;
            } catch (NoResponseException e) {
                if (declaration.fallbackType() == FallbackType.BEAN) {
                    // Takes the first bean, in map order, that is an instance of the interface; if
                    // none exists the original exception is rethrown.
                    return AopUtils.invokeJoinpointUsingReflection(applicationContext.getBeansWithAnnotation(VarmiFallback.class)
                            .values().stream().filter(type::isInstance).findFirst().orElseThrow(() -> e), method, args);
                }
                // Reached only for LAST_KNOWN; a call that never succeeded rethrows, while a
                // cached null result counts as known and is returned.
                if (!lastKnown.containsKey(call)) {
                    throw e;
                }
                return lastKnown.get(call);
            }
        });
    }

    @Override
    public Class<?> getObjectType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public void setDeclaration(VarmiClient declaration) {
        this.declaration = declaration;
    }

    public void setInterceptors(Object[] interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}
