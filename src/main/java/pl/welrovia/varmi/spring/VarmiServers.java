/*
 * Placed on a configuration class, it imports VarmiServerRegistrar and lists server declarations
 * plus shared interceptor classes; @Inherited carries it to subclasses.
 */
package pl.welrovia.varmi.spring;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.springframework.context.annotation.Import;

@Inherited
@Import({VarmiServerRegistrar.class})
@Retention(RetentionPolicy.RUNTIME)
public @interface VarmiServers {
    VarmiServer[] value() default {};
    Class<?>[] interceptor() default {};
}
