/*
 * Runtime-kept annotation declaring one served type with interceptor classes and a thread count,
 * default one.
 */
package pl.welrovia.varmi.spring.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface VarmiServer {
    Class<?> value();
    Class<?>[] interceptor() default {};
    int threads() default 1;
}
