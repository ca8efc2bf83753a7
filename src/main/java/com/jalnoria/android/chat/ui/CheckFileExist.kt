/*
 * Asks the file-share repository whether a file with this hash already exists for the given
 * recipients, running the call synchronously on the current thread through execute().
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.fileshare.FileExistReq
import com.jalnoria.android.chat.fileshare.FileExistResp
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.NetworkException
import java.io.IOException

internal suspend fun SelectChatsUtils.checkFileExist(
    fileHash: String,
    recipientIds: List<String>,
    sign: String
): BaseResponse<FileExistResp> {
    val response = fileShareRepo.isExist(FileExistReq(sign, fileHash, recipientIds)).execute()

    // A non-2xx status becomes a NetworkException carrying the HTTP code, so callers never get a
    // failed response object.
    if (!response.isSuccessful) {
        throw NetworkException(
            response.code(),
            "isExist fail: ${response.message()}"
        )
    }
    return response.body() ?: throw IOException("isExist response body is null")
}
