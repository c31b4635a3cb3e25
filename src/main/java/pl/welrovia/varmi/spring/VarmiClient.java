/*
 * Runtime-kept annotation naming one client interface and optional interceptor classes for it.
 */
package pl.welrovia.varmi.spring;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface VarmiClient {
    Class<?> value();
    Class<?>[] interceptor() default {};
}
