/*
 * Exercises VarmiConnection directly and through the Spring annotations against an in-memory
 * ActiveMQ broker. Each test gets its own connection, closed afterwards. The Spring test starts
 * separate client and server contexts that reach each other only through the broker.
 */
package pl.welrovia.varmi;

import static org.junit.jupiter.api.Assertions.*;
import static pl.welrovia.varmi.spring.FallbackType.*;

import java.util.concurrent.*;
import java.util.function.Supplier;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.*;
import org.springframework.context.annotation.*;

import pl.welrovia.varmi.dto.*;
import pl.welrovia.varmi.exception.*;
import pl.welrovia.varmi.spring.annotation.*;
import pl.welrovia.varmi.transport.JmsVarmiTransport;
import pl.welrovia.varmi.transport.interceptor.*;

class VarmiTest {
    /**
     * Public, since both sides refuse non-public interfaces; Hidden is not, for the refusal test.
     */
    public interface Echo {
        String echo(String text) throws Exception;
    }

    interface Hidden {}

    /**
     * Appends mark to the first request argument and to the response result, on either side; its
     * response form drops any exception.
     */
    record Mark(String mark) implements VarmiRequestInterceptor, VarmiResponseInterceptor {
        public Mark() {
            this("!");
        }

        public VarmiRequest send(VarmiRequest r) {
            return new VarmiRequest(r.methodName(), r.parameterTypes(), new Object[] {r.arguments()[0] + mark}, r.timeout());
        }

        public VarmiRequest receive(VarmiRequest request) {
            return send(request);
        }

        public VarmiResponse send(VarmiResponse response) {
            return new VarmiResponse(response.result() + mark, null);
        }

        public VarmiResponse recieve(VarmiResponse response) {
            return send(response);
        }
    }

    static class Broker {
        @Bean
        ActiveMQConnectionFactory connectionFactory() {
            // Factories with this vm URL share one in-JVM broker; trustAllPackages lets
            // ObjectMessage bodies holding the test's records be deserialized.
            return new ActiveMQConnectionFactory("vm://varmi?broker.persistent=false&jms.trustAllPackages=true");
        }
    }

    @VarmiServers(@VarmiServer(value = Echo.class, threads = 2))
    static class Server extends Broker {
        @Bean
        Echo echoServer() {
            // Each call waits up to five seconds for a second one, so an echo returns only when
            // two calls are served at once.
            CyclicBarrier calls = new CyclicBarrier(2);
            return text -> {
                calls.await(5, TimeUnit.SECONDS);
                return text;
            };
        }
    }

    @VarmiClients({@VarmiClient(value = Echo.class, timeout = 2, fallbackType = LAST_KNOWN,
            interceptor = Mark.class), @VarmiClient(value = Supplier.class, timeout = 1, fallbackType = BEAN)})
    static class Clients extends Broker {
        @Bean
        @VarmiFallback
        Supplier<String> fallback() {
            return () -> "fallback";
        }
    }

    private final VarmiConnection varmi = new VarmiConnection(new JmsVarmiTransport(new Broker().connectionFactory()));

    @AfterEach
    void close() {
        varmi.close();
    }

    @Test
    void callReturnsResultOrThrowsServerException() throws Exception {
        // "ab" gives "abab"; an empty string makes substring(1) throw, and the client gets that
        // exception unwrapped.
        varmi.registerServer((Echo) text -> text.isEmpty() ? text.substring(1) : text + text);
        Echo echo = varmi.createClient(Echo.class, 5);
        assertEquals("abab", echo.echo("ab"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> echo.echo(""));
        assertEquals(echo, echo);
        // run() carries null arguments, so this server-side Mark fails reading the first one, and
        // the client rethrows that NullPointerException.
        varmi.registerServer((Runnable) () -> {}, new Mark(""));
        assertThrows(NullPointerException.class, varmi.createClient(Runnable.class, 1)::run);
    }

    @Test
    void interceptorsChangeWhatGoesAndComesBackInOrder() throws Exception {
        varmi.registerServer((Echo) text -> text, new Mark("s"));
        // "hi" becomes "hi12" on the client and "hi12s" on the server, whose reply "hi12ss" comes
        // back as "hi12ss12".
        assertEquals("hi12ss12", varmi.createClient(Echo.class, 5, new Mark("1"), new Mark("2")).echo("hi"));
    }

    @Test
    void nonPublicTypesAreRefused() {
        assertThrows(NotPublicException.class, () -> varmi.createClient(Hidden.class, 5));
        assertThrows(NotPublicException.class, () -> varmi.registerServer(new Hidden() {}));
    }

    @Test
    void springClientsCallServerBeanThenFallBack() throws Exception {
        try (var clients = new AnnotationConfigApplicationContext(Clients.class)) {
            Echo echo = clients.getBean(Echo.class);
            try (var server = new AnnotationConfigApplicationContext(Server.class)) {
                var first = ForkJoinPool.commonPool().submit(() -> echo.echo("a"));
                // Runs alongside the pooled call so both pass the barrier; Mark turns "b" into
                // "b!" and the reply into "b!!".
                assertEquals("b!!", echo.echo("b"));
                assertEquals("a!!", first.get());
            }
            // With the server gone, the test expects the last result for "a" again, and
            // NoResponseException for "c", which has no earlier result.
            assertEquals("a!!", echo.echo("a"));
            assertThrows(NoResponseException.class, () -> echo.echo("c"));
            // No server answers Supplier, so the test expects the @VarmiFallback bean's value.
            assertEquals("fallback", clients.getBean(Supplier.class).get());
        }
    }
}
