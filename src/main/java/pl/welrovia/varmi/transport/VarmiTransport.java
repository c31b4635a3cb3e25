package pl.welrovia.varmi.transport;

import java.util.Optional;

import pl.welrovia.varmi.dto.VarmiRequest;
import pl.welrovia.varmi.dto.VarmiResponse;

/**
 * Moves requests to a named destination and responses back to the caller.
 */
public interface VarmiTransport {
    /**
     * Sends varmiRequest and returns optional with response, empty when no response is available.
     */
    Optional<VarmiResponse> sendAndReceive(String destination, VarmiRequest varmiRequest);

    /**
     * Receives requests from destination and replies with the result of reply
     */
    void receiveAndReply(String destination, Reply reply);

    /**
     * Stops receiving and releases the connection
     */
    void close();

    @FunctionalInterface
    interface Reply {
        VarmiResponse process(VarmiRequest varmiRequest);
    }
}
