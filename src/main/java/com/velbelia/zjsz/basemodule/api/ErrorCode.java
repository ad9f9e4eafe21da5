/*
 * Failure categories for onError; None means no failure and is ApiResult's default.
 */
package com.velbelia.zjsz.basemodule.api;

public enum ErrorCode {
    None,
    NetworkError,
    ServerError,
    DataError
}
