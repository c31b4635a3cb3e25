package pl.welrovia.varmi.spring;

import pl.welrovia.varmi.VarmiConnection;

class VarmiContext {
    private VarmiConnection connection;

    public VarmiContext(VarmiConnection connection) {
        this.connection = connection;
    }

    public void registerServer(Object object) {
        connection.registerServer(object);
    }

    public <T> T createClient(Class<T> clazz) {
        return connection.createClient(clazz);
    }

    public void close() {
        connection.close();
    }

}
