/*
 * Registers one client bean definition, made by VarmiClientFactoryBean, for each @VarmiClient in
 * the @VarmiClients annotation on the importing class. The bean name is the interface's fully
 * qualified name, so two declarations for the same interface collide.
 */
package pl.welrovia.varmi.spring;

import java.util.stream.Stream;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;

import pl.welrovia.varmi.spring.annotation.VarmiClient;
import pl.welrovia.varmi.spring.annotation.VarmiClients;

public class VarmiClientsRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        VarmiClients clients = metadata.getAnnotations().get(VarmiClients.class).synthesize();
        for (VarmiClient client : clients.value()) {
            // Interceptors from @VarmiClients come before the client's own, and each is a fresh
            // no-argument instance. Being primary lets the client win type lookups over a local
            // bean of the same type, such as the test's Supplier fallback.
            registry.registerBeanDefinition(client.value().getName(), BeanDefinitionBuilder
                    .genericBeanDefinition(VarmiClientFactoryBean.class)
                    .addPropertyValue("type", client.value())
                    .addPropertyValue("declaration", client)
                    .addPropertyValue("interceptors", Stream.of(clients.interceptor(), client.interceptor())
                            .flatMap(Stream::of).map(BeanUtils::instantiateClass).toArray())
                    .setPrimary(true)
                    .getBeanDefinition());
        }
    }
}
