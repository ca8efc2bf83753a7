package com.jalnoria.android.login.ui;

/**
 * The component implements this. One call fills every injected field of CountryPickerActivity.
 */
public interface CountryPickerActivity_GeneratedInjector {
  void injectCountryPickerActivity(CountryPickerActivity countryPickerActivity);
}
