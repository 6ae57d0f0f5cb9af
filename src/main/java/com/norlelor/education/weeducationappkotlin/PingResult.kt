/*
 * Each ping ends as exactly one variant: the received cookies, an HTTP status code, or an
 * exception.
 */
package com.norlelor.education.weeducationappkotlin

/**
 * Outcome of a session ping (ApiClient.ping), passed on to PingResultListener.
 */
sealed class PingResult {
    data class Success(val cookies: List<String>) : PingResult()
    data class ResponseCode(val code: Int) : PingResult()
    data class Error(val exception: Exception) : PingResult()
}
