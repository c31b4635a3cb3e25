/*
 * Provides a VarmiContext bean holding a VarmiConnection whose JMS transport is built from the
 * ConnectionFactory bean and connects at once.
 */
package pl.welrovia.varmi.spring;

import jakarta.jms.ConnectionFactory;

import org.springframework.context.annotation.Bean;

import pl.welrovia.varmi.VarmiConnection;
import pl.welrovia.varmi.transport.JmsVarmiTransport;

public class VarmiAutoConfiguration {

    @Bean
    VarmiContext varmiContext(ConnectionFactory connectionFactory) {
        return new VarmiContext(new VarmiConnection(new JmsVarmiTransport(connectionFactory)));
    }
}
