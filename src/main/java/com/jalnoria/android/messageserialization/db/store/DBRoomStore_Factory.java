/*
 * Supplies DBRoomStore objects, each built with an IMessageNotificationUtil obtained from the
 * stored provider at the moment get runs.
 */
package com.jalnoria.android.messageserialization.db.store;

import com.jalnoria.android.base.utils.IMessageNotificationUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DBRoomStore_Factory implements Factory<DBRoomStore> {
  private final Provider<IMessageNotificationUtil> messageNotificationUtilProvider;

  private DBRoomStore_Factory(Provider<IMessageNotificationUtil> messageNotificationUtilProvider) {
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
  }

  @Override
  public DBRoomStore get() {
    // The provider is queried on each call rather than once up front, so the notification util is
    // resolved only when a room store is actually requested.
    return newInstance(messageNotificationUtilProvider.get());
  }

  public static DBRoomStore_Factory create(
      Provider<IMessageNotificationUtil> messageNotificationUtilProvider) {
    return new DBRoomStore_Factory(messageNotificationUtilProvider);
  }

  public static DBRoomStore newInstance(IMessageNotificationUtil messageNotificationUtil) {
    return new DBRoomStore(messageNotificationUtil);
  }
}
