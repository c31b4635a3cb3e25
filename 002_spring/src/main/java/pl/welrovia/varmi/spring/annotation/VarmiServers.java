package pl.welrovia.varmi.spring.annotation;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.springframework.context.annotation.Import;

import pl.welrovia.varmi.spring.VarmiServerRegistrar;

@Inherited
@Import({VarmiServerRegistrar.class})
@Retention(RetentionPolicy.RUNTIME)
public @interface VarmiServers {
    VarmiServer[] value() default {};
    Class<?>[] interceptor() default {};
}
