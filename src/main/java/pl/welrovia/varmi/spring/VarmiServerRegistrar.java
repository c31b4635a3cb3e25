/*
 * Starts serving the beans listed in @VarmiServers on the importing class. setImportMetadata
 * stores the annotation while this bean is set up, and afterSingletonsInstantiated later reads it,
 * once every server bean exists, and registers each one through the VarmiContext bean.
 */
package pl.welrovia.varmi.spring;

import java.util.stream.Stream;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ImportAware;
import org.springframework.core.type.AnnotationMetadata;

import pl.welrovia.varmi.spring.annotation.VarmiServer;
import pl.welrovia.varmi.spring.annotation.VarmiServers;

public class VarmiServerRegistrar implements ImportAware, SmartInitializingSingleton {
    private final ApplicationContext applicationContext;
    private VarmiServers servers;

    VarmiServerRegistrar(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void setImportMetadata(AnnotationMetadata importMetadata) {
        servers = importMetadata.getAnnotations().get(VarmiServers.class).synthesize();
    }

    @Override
    public void afterSingletonsInstantiated() {
        for (VarmiServer server : servers.value()) {
            // Built once per server, so all of that server's registrations share the same
            // interceptor instances.
            Object[] interceptors = Stream.of(servers.interceptor(), server.interceptor())
                    .flatMap(Stream::of).map(BeanUtils::instantiateClass).toArray();
            // Registers the same bean threads() times; the test's two-thread server must run two
            // calls at once to pass its barrier.
            for (int i = 0; i < server.threads(); i++) {
                applicationContext.getBean(VarmiContext.class)
                        .registerServer(applicationContext.getBean(server.value()), interceptors);
            }
        }
    }
}
