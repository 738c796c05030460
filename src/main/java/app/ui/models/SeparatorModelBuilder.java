/*
 * Chainable setters for a separator's padding values and start margin.
 */
package app.ui.models;

import androidx.annotation.Nullable;

public interface SeparatorModelBuilder {

  SeparatorModelBuilder padding(@Nullable Number... padding);

  SeparatorModelBuilder startMargin(float startMargin);
}
