package pl.welrovia.varmi.transport.interceptor;

import pl.welrovia.varmi.dto.VarmiResponse;

/**
 * Interface for lib users. Possible point to add some custom behaviors like logging or trigger events after response received.
 */
public interface VarmiResponseInterceptor {

    /**
     * Called right before response is send. Can apply some decorations or audit.
     */
    VarmiResponse send(VarmiResponse varmiResponse);

    /**
     * Called just after response is received, before it's returned back to client. Can extract some audit information or some of decorations.
     */
    VarmiResponse recieve(VarmiResponse varmiResponse);

}
