package pl.welrovia.varmi.transport.interceptor;

import pl.welrovia.varmi.dto.VarmiRequest;

/**
 * Interface for lib users. Possible point to add some custom behaviors like logging or higher level exceptions.
 */
public interface VarmiRequestInterceptor {

    /**
     * Called right before request is send. Can apply some decorations or audit.
     */
    VarmiRequest send(VarmiRequest request);

    /**
     * Called just after request is received, before it's processed. Can extract some audit information or some of decorations.
     */
    VarmiRequest receive(VarmiRequest request);

}
