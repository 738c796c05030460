/*
 * Declares a single no-argument callback, run, that returns nothing.
 */
package app.text;

public interface Action {
  void run();
}
