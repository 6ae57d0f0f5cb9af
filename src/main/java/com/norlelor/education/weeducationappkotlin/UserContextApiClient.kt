/*
 * Looks up the federation profile for a domain by calling the user-context login-methods endpoint
 * and picking the login method flagged as the mobile app default. fetchFederationProfile builds
 * the URL, sends the request asynchronously through OkHttp and suspends until the callback resumes
 * it. The callback hands successful responses to parseFederationProfile, and every path ends in
 * either FederationResult.Success or FederationResult.Error.
 */
package com.norlelor.education.weeducationappkotlin

import android.net.Uri
import android.util.Log
import app.auth.LoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A client for accessing login methods of the user context API.
 *
 * @param baseUrl The base url for the REST API
 */
class UserContextApiClient(private val baseUrl: String) {

    companion object {
        private const val tag = "UserContextApiClient"
        private const val userContextLoginMethodsEndpoint =
            "/WE.Education.Spaces/api/v1/usercontext/loginmethods?actor=citizen&domain="
    }

    /**
     * The domain is appended unchanged after the endpoint's trailing "domain=", so it becomes that
     * query parameter's value. For example, domain "school" yields baseUrl + "...&domain=school".
     */
    private fun buildLoginMethodsUrl(domain: String): String {

        val url = baseUrl + userContextLoginMethodsEndpoint + domain

        return Uri.parse(url).buildUpon().toString()
    }

    /**
     * Returns the federationProfile of the first login method whose mobileAppDefault is true. It
     * returns null when the body is absent, no entry is the default, the JSON cannot be decoded,
     * or the body cannot be read.
     */
    private fun parseFederationProfile(response: Response): String? {
        val body: ResponseBody?

        try {
            body = response.body

            if (body != null) {
                // string() reads the whole body into memory. OkHttp closes the body once it has
                // been read.
                val loginInfo: LoginInfo = Json.decodeFromString(body.string())
                return loginInfo.loginMethods.firstOrNull { it.mobileAppDefault }?.federationProfile
            }

            return null
        } catch (e: SerializationException) {
            Log.e(tag, "Response could not be parsed as a JSON")
            return null
        } catch (e: IOException) {
            Log.e(tag, "Response could not be read", e)
            return null
        }
    }

    /**
     * The coroutine is resumed exactly once, either from the callback or from the catch block,
     * because each branch calls resume a single time.
     */
    suspend fun fetchFederationProfile(domain: String): FederationResult = withContext(Dispatchers.IO) {
        suspendCoroutine { cont ->
            val url = buildLoginMethodsUrl(domain)

            Log.i(tag, "Federation url $url")

            val request =
                Request.Builder()
                    .url(url)
                    .build()
            // A new OkHttpClient is built for every call, so no client state is shared between
            // fetches.
            val call = OkHttpClient.Builder().build().newCall(request)

            try {
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e(tag, "Exception while fetching federation profile", e)
                        cont.resume(FederationResult.Error.INSTANCE)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            val federationProfile = parseFederationProfile(response)

                            // An empty profile string is treated the same as null and yields
                            // Error.
                            if (!federationProfile.isNullOrEmpty()) {
                                Log.i(tag, "Federation profile for mobile app is $federationProfile")
                                cont.resume(FederationResult.Success(federationProfile))
                            } else {
                                Log.e(tag, "Federation profile is null")
                                cont.resume(FederationResult.Error.INSTANCE)
                            }
                        } else {
                            // A non-2xx status gives the same Error as a network failure, so
                            // callers cannot tell the two apart.
                            response.close()
                            cont.resume(FederationResult.Error.INSTANCE)
                        }
                    }
                })
            } catch (e: IOException) {
                Log.e(tag, "Exception while fetching federation profile", e)
                cont.resume(FederationResult.Error.INSTANCE)
            }
        }
    }
}
