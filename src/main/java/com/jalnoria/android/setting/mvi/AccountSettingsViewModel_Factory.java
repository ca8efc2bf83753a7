/*
 * Builds AccountSettingsViewModel from providers for the account-mutation repository, the
 * identity-rotation repository and the user manager. create only stores the three providers. Each
 * get reads one value from each provider and passes them to newInstance, which calls the
 * constructor, so every call yields a new ViewModel.
 */
package com.jalnoria.android.setting.mvi;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.setting.repo.AccountMutationRepository;
import com.jalnoria.android.setting.repo.IdentityRotationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountSettingsViewModel_Factory implements Factory<AccountSettingsViewModel> {
  private final Provider<AccountMutationRepository> accountsProvider;

  private final Provider<IdentityRotationRepository> identityProvider;

  private final Provider<UserManager> usersProvider;

  private AccountSettingsViewModel_Factory(Provider<AccountMutationRepository> accountsProvider,
      Provider<IdentityRotationRepository> identityProvider,
      Provider<UserManager> usersProvider) {
    this.accountsProvider = accountsProvider;
    this.identityProvider = identityProvider;
    this.usersProvider = usersProvider;
  }

  @Override
  public AccountSettingsViewModel get() {
    // Providers are read in the order accounts, identity, users. This order matches the
    // constructor and also fixes the order in which any provider side effects run.
    return newInstance(accountsProvider.get(), identityProvider.get(), usersProvider.get());
  }

  public static AccountSettingsViewModel_Factory create(
      Provider<AccountMutationRepository> accountsProvider,
      Provider<IdentityRotationRepository> identityProvider,
      Provider<UserManager> usersProvider) {
    return new AccountSettingsViewModel_Factory(accountsProvider, identityProvider, usersProvider);
  }

  public static AccountSettingsViewModel newInstance(AccountMutationRepository accounts,
      IdentityRotationRepository identity, UserManager users) {
    return new AccountSettingsViewModel(accounts, identity, users);
  }
}
