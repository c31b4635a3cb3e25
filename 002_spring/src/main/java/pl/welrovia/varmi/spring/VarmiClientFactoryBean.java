package pl.welrovia.varmi.spring;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
class VarmiClientFactoryBean implements FactoryBean<Object>, ApplicationContextAware {
    private Class<?> type;
    private ApplicationContext applicationContext;

    @Override
    public Object getObject() throws Exception {
        VarmiContext context = applicationContext.getBean(VarmiContext.class);
        return context.createClient(type);
    }

    @Override
    public Class<?> getObjectType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}
