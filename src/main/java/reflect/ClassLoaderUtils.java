/*
 * Loads and initializes a class by name. It prefers the current thread's context class loader and
 * falls back to the given class's own loader when that is null. forName passes this class as the
 * fallback.
 */
package reflect;

public class ClassLoaderUtils {
  @Deprecated
  public ClassLoaderUtils() {
  }

  public static Class<?> forName(String className) throws ClassNotFoundException {
    return forNameWithLoader(className, ClassLoaderUtils.class);
  }

  public static Class<?> forNameWithLoader(String className, Class<?> fallbackClass) throws ClassNotFoundException {
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    if (classLoader == null) {
      classLoader = fallbackClass.getClassLoader();
    }
    // Passing true runs the class's static initializers as part of the load.
    return Class.forName(className, true, classLoader);
  }
}
