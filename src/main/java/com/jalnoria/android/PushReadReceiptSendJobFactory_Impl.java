/*
 * Turns the details of a read receipt into a PushReadReceiptSendJob by passing eight arguments to
 * PushReadReceiptSendJob_Factory.get. The arguments are job parameters, thread id, sent
 * timestamps, read position, receipt mode, recipient id and two flags. The static methods wrap one
 * instance for Dagger.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.jobmanager.Job;
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob;
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob_Factory;

import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

import org.whispersystems.signalservice.internal.push.SignalServiceProtos;

public final class PushReadReceiptSendJobFactory_Impl implements PushReadReceiptSendJobFactory {
  private final PushReadReceiptSendJob_Factory delegateFactory;

  PushReadReceiptSendJobFactory_Impl(PushReadReceiptSendJob_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushReadReceiptSendJob create(Job.Parameters parameters, String threadId,
      List<Long> messageSentTimeStamps, SignalServiceProtos.ReadPosition maxReadPosition,
      SignalServiceProtos.Mode receiptType, String recipientId, boolean isGroup,
      boolean single_mode) {
    // threadId and recipientId are both String, and isGroup and single_mode are both boolean. A
    // swapped pair would still compile, so the order must match the delegate's get. The timestamp
    // list is passed on as the same object received.
    return delegateFactory.get(parameters, threadId, messageSentTimeStamps, maxReadPosition, receiptType, recipientId, isGroup, single_mode);
  }

  public static Provider<PushReadReceiptSendJobFactory> create(
      PushReadReceiptSendJob_Factory delegateFactory) {
    // InstanceFactory returns this one wrapper on each get.
    return InstanceFactory.create(new PushReadReceiptSendJobFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PushReadReceiptSendJobFactory> createFactoryProvider(
      PushReadReceiptSendJob_Factory delegateFactory) {
    return InstanceFactory.create(new PushReadReceiptSendJobFactory_Impl(delegateFactory));
  }
}
