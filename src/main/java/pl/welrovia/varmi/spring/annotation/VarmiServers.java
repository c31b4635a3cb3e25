/*
 * Runtime-retained annotation holding a list of VarmiServer entries and interceptor classes;
 * putting it on a class makes Spring import VarmiServerRegistrar and VarmiAutoConfiguration.
 */
package pl.welrovia.varmi.spring.annotation;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.springframework.context.annotation.Import;

import pl.welrovia.varmi.spring.VarmiAutoConfiguration;
import pl.welrovia.varmi.spring.VarmiServerRegistrar;

/**
 * Inherited makes subclasses of an annotated class count as annotated too; this works only for
 * classes, not interfaces.
 */
@Inherited
@Import({VarmiServerRegistrar.class, VarmiAutoConfiguration.class})
@Retention(RetentionPolicy.RUNTIME)
public @interface VarmiServers {

    /**
     * List of varmi servers
     */
    VarmiServer[] value() default {};

    /**
     * Interceptor classes, {@link pl.welrovia.varmi.transport.interceptor.VarmiRequestInterceptor} or
     * {@link pl.welrovia.varmi.transport.interceptor.VarmiResponseInterceptor} implementations
     */
    Class<?>[] interceptor() default {};
}
