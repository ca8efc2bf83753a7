package com.jalnoria.android.migration.v2.container

import java.io.InputStream

/** An attachment's byte stream together with its length. */
class AttachmentBytes(val length: Long, val stream: InputStream)
