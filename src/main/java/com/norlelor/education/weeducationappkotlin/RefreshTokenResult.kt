/*
 * A refresh ends as one of four variants: NoRefreshToken carries nothing, while the others carry a
 * status code, a new access token or an exception.
 */
package com.norlelor.education.weeducationappkotlin

import app.auth.OidcAccessToken

/**
 * Outcome of a refresh token request (ApiClient.refreshToken).
 */
sealed class RefreshTokenResult {
    object NoRefreshToken : RefreshTokenResult()
    data class ResponseCode(val code: Int) : RefreshTokenResult()
    data class Success(val token: OidcAccessToken) : RefreshTokenResult()
    data class Error(val exception: Exception) : RefreshTokenResult()
}
