/*
 * Builds property and method descriptors for a class by reflection over its public methods,
 * inherited ones included. getBeanProperties merges methods whose names share a get or set suffix
 * into one BeanProperty per decapitalized name. getBeanMethods wraps each public method, overloads
 * included, in a MethodEntry.
 */
package app.beans;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Simple bean introspector.
 */
public class BeanIntrospector {

  /**
   * Return bean properties for the given class. Properties are derived from public getter and
   * setter methods.
   */
  public static BeanProperty[] getBeanProperties(Class<?> clazz) {
    // Keyed by property name so that a getter and a setter met in either order fill the same
    // entry; the returned array follows the map's unspecified order.
    Map<String, BeanProperty> props = new HashMap<String, BeanProperty>();
    for (Method method : clazz.getMethods()) {
      String name = method.getName();
      // Only the prefix and the length are tested, so the inherited getClass also yields a
      // property named class.
      boolean hasGetter = name.startsWith("get") && name.length() > 3;
      boolean hasSetter = name.startsWith("set") && name.length() > 3;

      if (!hasGetter && !hasSetter) {
        continue;
      }

      String field = decapitalize(name.substring(3));
      BeanProperty prop = props.get(field);
      if (prop == null) {
        prop = new BeanProperty(field);
        props.put(field, prop);
      }

      Class<?>[] paramTypes = method.getParameterTypes();
      if (hasSetter) {
        if (paramTypes.length != 1) {
          continue;
        }
        prop.setWriteMethod(method);
        prop.setType(paramTypes[0]);
      } else if (hasGetter) {
        if (paramTypes.length != 0) {
          continue;
        }
        prop.setReadMethod(method);
        // A setter's parameter type always overwrites the type, while a getter's return type is
        // kept only when no type is set yet.
        if (prop.getType() != null) {
          continue;
        }
        prop.setType(method.getReturnType());
      }
    }
    return props.values().toArray(new BeanProperty[0]);
  }

  /**
   * Return all public methods of a class.
   */
  public static MethodEntry[] getBeanMethods(Class<?> clazz) {
    List<MethodEntry> list = new ArrayList<MethodEntry>();
    for (Method method : clazz.getMethods()) {
      list.add(new MethodEntry(method.getName(), method));
    }
    return list.toArray(new MethodEntry[0]);
  }

  public static String decapitalize(String field) {
    if (field == null || field.length() == 0) {
      return field;
    }
    // Only the first character is lowercased, so a suffix of URL becomes uRL.
    String cap = field.substring(0, 1).toLowerCase(Locale.US);
    if (field.length() > 1) {
      cap += field.substring(1);
    }
    return cap;
  }

}
