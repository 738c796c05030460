/*
 * Chainable setters for a separator model, each returning the interface so calls can follow one
 * another.
 */
package app.lines.models;

import androidx.annotation.Nullable;

public interface SeparatorSetters {
  SeparatorSetters setNumbers(@Nullable Number... setter);
  SeparatorSetters startMargin(float setter);
}
