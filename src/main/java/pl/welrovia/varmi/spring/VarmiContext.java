/*
 * Package-private wrapper that forwards server registration, client creation and closing to one
 * VarmiConnection given at construction, adding no logic of its own.
 */
package pl.welrovia.varmi.spring;

import pl.welrovia.varmi.VarmiConnection;

class VarmiContext {
    private VarmiConnection connection;

    public VarmiContext(VarmiConnection connection) {
        this.connection = connection;
    }

    public void registerServer(Object object, Object... interceptors) {
        connection.registerServer(object, interceptors);
    }

    public <T> T createClient(Class<T> clazz, int timeout, Object... interceptors) {
        return connection.createClient(clazz, timeout, interceptors);
    }

    /**
     * Closes the wrapped connection, which every method here delegates to.
     */
    public void close() {
        connection.close();
    }

}
