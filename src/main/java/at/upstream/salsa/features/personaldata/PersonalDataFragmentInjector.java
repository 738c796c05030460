package at.upstream.salsa.features.personaldata;

/**
 * generatedComponent() is cast to this type in Hilt_PersonalDataFragment.inject; an object that doesn't implement
 * it throws ClassCastException.
 */
public interface PersonalDataFragmentInjector {
  void injectPersonalDataFragment(PersonalDataFragment fragment);
}
