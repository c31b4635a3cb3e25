/*
 * Marks a bean as a fallback; BEAN-mode client proxies pick one by interface type.
 */
package pl.welrovia.varmi.spring.annotation;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface VarmiFallback {
}
