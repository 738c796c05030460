package app.beans;

import java.lang.reflect.Method;

/**
 * Describes a bean property.
 */
public class BeanProperty {

  public String name;
  /**
   * type, writeMethod and readMethod stay null until a matching accessor is found, so a property
   * may have only some of them.
   */
  public Class<?> type;
  public Method writeMethod;
  public Method readMethod;

  public BeanProperty(String name) {
    this.name = name;
  }

  /**
   * Return the name of the property.
   */
  public String getName() {
    return name;
  }

  /**
   * Return the type of the property.
   */
  public Class<?> getType() {
    return type;
  }

  /**
   * Return the write method used to set this field.
   */
  public Method getWriteMethod() {
    return writeMethod;
  }

  /**
   * Set the type of this property.
   */
  public void setType(Class<?> type) {
    // This replaces any earlier type without checking it against the accessors.
    this.type = type;
  }

  /**
   * Set the read method of this property.
   */
  public void setReadMethod(Method readMethod) {
    this.readMethod = readMethod;
  }

  /**
   * Set the write method of this property.
   */
  public void setWriteMethod(Method writeMethod) {
    this.writeMethod = writeMethod;
  }

}
