/*
 * Declares one remote client interface with interceptors, a timeout defaulting to 15 and a
 * fallback mode defaulting to NONE; VarmiClientFactoryBean reads the timeout and fallback mode.
 */
package pl.welrovia.varmi.spring.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pl.welrovia.varmi.spring.FallbackType;

@Retention(RetentionPolicy.RUNTIME)
public @interface VarmiClient {
    Class<?> value();
    Class<?>[] interceptor() default {};
    int timeout() default 15;
    FallbackType fallbackType() default FallbackType.NONE;
}
