// Stand-in for the installer framework's bean description: the properties of a bean class, found
// with java.beans; a getter's @PropertyDef value names its property, else the bean name does.
package oracle.install.commons.bean;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import oracle.install.commons.bean.annotation.PropertyDef;

public class BeanDefinition {
    private final List<PropertyDefinition> members = new ArrayList<>();

    /** Properties declared up to, not including, stopClass (Object when null). */
    public static BeanDefinition getBeanDefinition(Class<?> beanClass, Class<?> stopClass) throws BeanStoreException {
        BeanDefinition def = new BeanDefinition();
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(beanClass,
                    stopClass != null ? stopClass : Object.class).getPropertyDescriptors()) {
                PropertyDef tag = pd.getReadMethod() != null ? pd.getReadMethod().getAnnotation(PropertyDef.class) : null;
                def.members.add(new PropertyDefinition(tag != null ? tag.value() : pd.getName(),
                        pd.getReadMethod(), pd.getWriteMethod()));
            }
        } catch (IntrospectionException e) {
            throw new BeanStoreException("Cannot describe " + beanClass.getName(), e);
        }
        return def;
    }

    public List<PropertyDefinition> getMemberDefinitions() {
        return members;
    }
}
