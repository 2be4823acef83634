package cn.gov.zenvimex.portal.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Tells whether a report section bean holds nothing yet.
 */
public class BeanUtils {

    /**
     * True when the bean is null or none of its fields holds a value (null, or an empty string);
     * fields of primitive type and static fields are not counted.
     */
    public static boolean checkFieldValueNull(Object bean) {
        if (bean == null) {
            return true;
        }
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    if (value != null && !"".equals(value)) {
                        return false;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
