/*
 * Adapts EditPhotoViewModel_HiltModules.KeyModule.isKeyEnabled into a Provider<Boolean>. A lazily
 * initialized holder class keeps one shared factory instance.
 */
package at.upstream.salsa.features.tickets.annual.photoedit;

import javax.inject.Provider;

public final class EditPhotoViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true returned by the static method.
    return provideKeyEnabled();
  }

  public static boolean provideKeyEnabled() {
    return EditPhotoViewModel_HiltModules.KeyModule.isKeyEnabled();
  }

  public static final class InstanceHolder {
    public static final EditPhotoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPhotoViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
