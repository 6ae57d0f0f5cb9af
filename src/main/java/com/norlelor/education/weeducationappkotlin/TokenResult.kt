/*
 * A code exchange ends as one of three variants, carrying the new access token, the HTTP status
 * code or an exception.
 */
package com.norlelor.education.weeducationappkotlin

import app.auth.OidcAccessToken

/**
 * Outcome of exchanging the login code for tokens (ApiClient.authenticate).
 */
sealed class TokenResult {
    data class Success(val token: OidcAccessToken) : TokenResult()
    data class ResponseCode(val statusCode: Int) : TokenResult()
    data class Error(val error: Exception) : TokenResult()
}
