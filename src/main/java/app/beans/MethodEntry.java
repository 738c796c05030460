package app.beans;

import java.lang.reflect.Method;

/**
 * Describes a named method.
 */
public class MethodEntry {

  public String name;
  public Method method;

  /**
   * The name is stored as given and is not checked against method.getName().
   */
  public MethodEntry(String name, Method method) {
    this.name = name;
    this.method = method;
  }

  /**
   * Return the method.
   */
  public Method getMethod() {
    return method;
  }

  /**
   * Return the method name.
   */
  public String getName() {
    return name;
  }

}
