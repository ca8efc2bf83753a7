package com.jalnoria.android.app;

/**
 * The component implements this. One call fills every injected field of TempTalkApplication.
 */
public interface TempTalkApplication_GeneratedInjector {
  void injectTempTalkApplication(TempTalkApplication tempTalkApplication);
}
