package com.jalnoria.android.base.utils

/** Message notifications, implemented in the chat module; base code reaches them through this type. */
interface IMessageNotificationUtil
