/*
 * Wraps the HTTP calls the app makes against one server base URL: exchanging an authorization code
 * for tokens, refreshing them, signing in with a bearer token, pinging with cookies, and
 * registering the device for push. Each suspend method builds an OkHttp request with the same
 * Accept, X-Requested-With and X-Edu-App headers, enqueues it, and bridges the callback into the
 * coroutine through suspendCoroutine, resuming with a result type rather than returning raw
 * responses. Tokens received by authenticate and refreshToken are written to LoginStorage, and
 * refreshToken reads the refresh token back from there, so a refresh has something to send only
 * after a token was stored. Failures are logged and passed to ErrorReporter, tagged with the
 * customer id read at construction.
 */
package com.norlelor.education.weeducationappkotlin

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import app.auth.CookieHelper
import app.auth.ErrorReporter
import app.auth.OidcAccessToken
import app.auth.OidcRefreshToken
import app.auth.TokenGenerator
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.BufferedReader
import java.io.IOException
import java.time.Duration
import org.json.JSONException
import org.json.JSONObject

class ApiClient(ctx: Context, val baseUrl: String) {
    private val tag = "ApiClient"
	/**
	 * Every report call below prefixes its message with the domainId captured in init.
	 */
	private val reporter = ErrorReporter(baseUrl)

    companion object {
        // Sent as the X-Edu-App header on every request this class builds.
        private const val spacesAppApiVersion = "5.2.0"
        private const val clientId = "YOUR_CLIENT_ID"
    }

    /**
     * Holds the refresh and access tokens written by authenticate and refreshToken, and supplies
     * the customer value read in init.
     */
    private val tokenStore: LoginStorage = LoginStorage(ctx);
    /**
     * A single permit, so refresh requests run one at a time.
     */
    private val semaphore = Semaphore(1)
	/**
	 * Read once from tokenStore in init and used only inside report messages, so a later change to
	 * the stored customer is not seen here.
	 */
	private var domainId: String?
	private val httpClient: OkHttpClient

    init {
        domainId = tokenStore.customer
        // Shared client for ping, registerDevice, signIn and refreshToken; both connect and read
        // wait at most 30 seconds.
        val builder = OkHttpClient.Builder()

			.connectTimeout(java.time.Duration.ofSeconds(30))
			.readTimeout(java.time.Duration.ofSeconds(30))

        httpClient = builder.build()
    }

    /**
     * The callback runs on an OkHttp thread and resumes the continuation exactly once per outcome:
     * an IOException, a non-200 code, or whatever handlePingResponse decides.
     */
    private suspend fun executePing(request: Request): PingResult = withContext(Dispatchers.IO) {
		suspendCoroutine { c->
			httpClient.newCall(request).enqueue(object : Callback {
				override fun onFailure(call: Call, e: IOException) {
					
					c.resume(PingResult.Error(e))
				}

				override fun onResponse(call: Call, response: Response) {
					try {
						response.use {
							// Any code other than 200, including other 2xx codes, is returned as
							// ResponseCode without reading the body.
							if (response.code != 200) {
								Log.e(tag, "Failed to ping spaces. Response code: ${response.code}")

								c.resume(PingResult.ResponseCode(response.code))
							} else {
								// handlePingResponse only catches JSONException, so a missing body
								// surfaces as an exception caught below and becomes
								// PingResult.Error.
								handlePingResponse(response, c)
							}
						}
					} catch (e: Exception) {
						c.resume(PingResult.Error(e))
					}
				}
			})
		}
	}

	/**
	 * Exchanges the code carried by the OAuth redirect for an access and refresh token, stores
	 * both, and returns the access token.
	 */
	suspend fun authenticate(redirectUrl: String): TokenResult= withContext(Dispatchers.IO) {
		suspendCoroutine { c ->

			// HttpUrl only parses http(s) URLs, so the custom scheme of the redirect url is swapped for a dummy one
			val checkedRedirectUrl = redirectUrl.replace("exampleapp://authorize", "http://dummy")
			val url = checkedRedirectUrl.toHttpUrl()
			// A declined consent redirects with an error parameter and no code.
			val authorizationCode = url.queryParameter("code")
				?: return@suspendCoroutine c.resume(TokenResult.Error(IllegalStateException("No code in redirect, error: ${url.queryParameter("error")}")))
			// The scope granted in the redirect is echoed back in the token request.
			val scope = url.queryParameter("scope")


			val urlTokenRequest = "$baseUrl/WE.Education.IdentityServer.Web/connect/token".toHttpUrl()
			// Authorization-code grant with a PKCE code_verifier, which the server checks against
			// the challenge sent with the authorization request.
			val formBuilder = FormBody.Builder()
				.add("client_id", clientId)
				.add("grant_type", "authorization_code")
				.add("redirect_uri", "exampleapp://authorize")
				.add("code", authorizationCode)
				.add("code_verifier", TokenGenerator.INSTANCE.getToken())
				.add("scope", scope!!)

			val formBody = formBuilder.build()

			val request = Request.Builder()
				.url(urlTokenRequest)
				.post(formBody)
				.header("Accept", "application/json")
				.header("X-Requested-With", "XMLHttpRequest")
				.header("X-Edu-App", spacesAppApiVersion)
				.build()
			Log.i(tag, "Request url: $urlTokenRequest")

			// This exchange uses its own client rather than httpClient; only the connect timeout
			// is set, so the other timeouts keep OkHttp defaults.
			val httpClient = OkHttpClient.Builder()
				.connectTimeout(Duration.ofSeconds(30))
				.build()

			try {
				httpClient.newCall(request).enqueue(object : Callback {
					// Any exception while reading or parsing, including a missing key or a
					// non-numeric expires_in, lands in the catch below and resumes with
					// TokenResult.Error.
					override fun onResponse(call: Call, response: Response) = try {
						response.use {
							if (response.code == 200) {
								val body = response.body!!.string()

								val jsonBody = JSONObject(body)

								Log.i(tag, "Successfully received token")

								// Read as a string and parsed, so both 3600 and "3600" give 3600
								// seconds.
								val expiresIn = jsonBody.getString("expires_in").toLong()
								val accessToken = jsonBody.getString("access_token")
								// With expires_in 3600 the stored expiry is the current instant
								// plus one hour; the expiry is computed locally, not taken from
								// the server.
								val accessTokenExpiry = Clock.System.now().plus(expiresIn, DateTimeUnit.SECOND)
								val oidcAccessToken = OidcAccessToken(
									accessToken,
									accessTokenExpiry
								)
								val refreshTokenString = jsonBody.getString("refresh_token")
								val oidcRefreshToken = OidcRefreshToken(refreshTokenString)

								// Storing both tokens here is what later lets refreshToken find a
								// refresh token.
								tokenStore.refreshToken = oidcRefreshToken
								tokenStore.accessToken = oidcAccessToken

								c.resume(TokenResult.Success(oidcAccessToken))
							} else {
								// The error body is read once here for the log and is not kept.
								Log.e(tag, "Error retrieving token. Status ${response.code}, message: ${response.body?.string()}")
								reporter.report("DomainId:- $domainId,(resolvecode) Error in retrieving token, call to WE.Education.IdentityServer.Web/connect/token ${response.code}")
								c.resume(TokenResult.ResponseCode(response.code))
							}
						}
					} catch (e: Exception) {
						// A body that cannot be read or parsed as a token ends the exchange with an error.
						reporter.report("DomainId:- $domainId,(resolvecode) Exception in retrieving token, call to WE.Education.IdentityServer.Web/connect/token", throwable = e)
						c.resume(TokenResult.Error(e))
					}

					override fun onFailure(call: Call, e: IOException) {
						reporter.report("DomainId:- $domainId,(resolvecode) Failure Unexpected exception when retrieving token, call to WE.Education.IdentityServer.Web/connect/token", throwable = e)
						c.resume(TokenResult.Error(e))
					}
				})
			}
			 catch (e: IOException) {
				// Reached only if enqueue itself throws an IOException; the callbacks handle every
				// failure after that.
				Log.e(tag, "Authentication error", e)
				reporter.report("DomainId:- $domainId,(resolvecode) Exception in retrieving token, call to WE.Education.IdentityServer.Web/connect/token", throwable = e)
				c.resume(TokenResult.Error(e))
			}
	
		}
	}

	/**
	 * Returns Success with the Set-Cookie values when the server answers 200 with status OK; every
	 * other outcome is a ResponseCode or Error result.
	 */
	suspend fun ping(): PingResult {
		val url = pingUrl()
      
        // An empty base URL is answered with a 401 result and no network call.
        if (baseUrl.isEmpty()) {
            Log.e(tag, "Base Url empty");
            return PingResult.ResponseCode(401)
            }

        // Whatever CookieHelper holds for baseUrl is sent as the Cookie header.
        val cookie = CookieHelper.getCookies(baseUrl)
        val request = Request.Builder()
			.url(url)
			.header("Accept", "application/json")
			.header("X-Requested-With", "XMLHttpRequest")
			.header("X-Edu-App", spacesAppApiVersion)
			.header("Cookie", cookie)
			.get()
			.build()

		return executePing(request)
	}


	/**
	 * Only ANDROID is sent; its code 0 goes into the registration JSON as a number.
	 */
	private enum class DeviceType(val code: Int) {
		ANDROID(0), IPHONE(1); //Yes, we're using a numeric enum
	}

	/**
	 * Only FIREBASE is sent; its code 2 goes into the registration JSON as a number.
	 */
	private enum class PushProvider(val code: Int) {
		APNS(1), FIREBASE(2); //Yes, we're using a numeric enum
	}

	/**
	 * Registers the device
	 */
	suspend fun registerDevice(
		token: OidcAccessToken,
		idOfDeviceOnPushServer: String,
		notificationToken: String
	) {
		// Posts the push registration for this device, authorized by the given access token.
		val url = registerPushDeviceUrl()
		val json = JSONObject()
		with(json)
		{
			put("deviceId", idOfDeviceOnPushServer)
			put("notificationId", notificationToken)
			put("platform", DeviceType.ANDROID.code)
			put("platformVersion", Build.VERSION.RELEASE)
			put("pushProvider", PushProvider.FIREBASE.code)
			put("packageName", "com.example.edumobile")
			put("packageVersion", "1704450169")
		}

		// The JSON object is serialized once and sent with an explicit UTF-8 JSON media type.
		val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

		val request = Request.Builder()
			.url(url)
			.header("Authorization", "Bearer " + token.token)
			.header("Accept", "application/json")
			.header("X-Requested-With", "XMLHttpRequest")
			.header("X-Edu-App", spacesAppApiVersion)
			.post(body)
			.build()

		// enqueue returns at once, so this block and the function finish before the server
		// answers; the outcome is only logged and reported, never returned to the caller.
		withContext(Dispatchers.IO) {
			httpClient.newCall(request).enqueue(object : Callback {
				override fun onResponse(call: Call, response: Response) {
					try {
						response.use {
							if (response.code != 200) {
								Log.e(
									tag,
									"Failed to register firebase token. Response code: ${response.code}"
								)
								reporter.report("DomainId:- $domainId,(registerDevice) Failure to register device, call to spaces/api/v1/app/registerpushdevice.${response.code}")
							} else {
								Log.d(tag, "Registered firebase token")
							}
						}
					} catch (e: Exception) {
						Log.e(tag, "Unexpected exception when registering firebase token", e)
						reporter.report("DomainId:- $domainId,(registerDevice) Unexpected exception when registering device, call to spaces/api/v1/app/registerpushdevice.", throwable = e )
					}
				}

				override fun onFailure(call: Call, e: IOException) {
					Log.e(tag, "Failed to register firebase token", e)
					reporter.report("DomainId:- $domainId,(registerDevice) Failure to register device, call to spaces/api/v1/app/registerpushdevice.", throwable = e)
				}
			})
		}
	}

	/**
	 * Posts an empty JSON body with the bearer token; a 200 reply whose status is OK yields the
	 * Set-Cookie values, and other outcomes map to Unauthorized, RemoteError, InvalidStatus or
	 * CommunicationError.
	 */
	suspend fun signIn(token: OidcAccessToken): CommunicationResult {
		val url = signInUrl()

		Log.i(tag, "Authenticate url: $url")

		// A null media type means the body adds no Content-Type header.
		val body = "{}".toRequestBody(null)

		val request = Request.Builder()
			.url(url)
			.header("Authorization", "Bearer " + token.token)
			.header("Accept", "application/json")
			.header("X-Requested-With", "XMLHttpRequest")
			.header("X-Edu-App", spacesAppApiVersion)
			.post(body)
			.build()

		return withContext(Dispatchers.IO) {
			suspendCoroutine { c ->

				val startTime = java.time.LocalTime.now()
				// startTime is captured just before enqueue so both callbacks can report how long
				// the call took.
				httpClient.newCall(request).enqueue(object : Callback {
					override fun onResponse(call: Call, response: Response) {
						val endTime = java.time.LocalTime.now()
						// Whole seconds only, so a call taking 1.8 seconds logs and reports 1s.
						val duration = java.time.Duration.between(startTime, endTime).seconds
						Log.d(tag, "Duration ${duration}s")
						try {
							response.use {
								// 401 is singled out as Unauthorized; every other non-200 code is
								// returned inside RemoteError.
								if (response.code != 200) {
									if (response.code == 401) {
										reporter.report(
											"DomainId:- $domainId, (signin)-Failure(401) in signIn, call to spaces/api/v1/app/signin [execution time: ${duration}s"
										)
										c.resume(CommunicationResult.Unauthorized.INSTANCE)
									} else {
										reporter.report(
											"DomainId:- $domainId, (signin)-${response.code} in signIn, call to spaces/api/v1/app/signin [execution time: ${duration}s"
										)
										c.resume(CommunicationResult.RemoteError(response.code))
									}
								} else {
									// Reads the whole body as text; a null body throws here and is
									// caught by the outer catch as CommunicationError.
									val jsonResponse = response.body!!.byteStream().bufferedReader().use(BufferedReader::readText)

									Log.i(tag, "Authenticate response: $jsonResponse")
									try {
										val json = JSONObject(jsonResponse)
										val status = json.getString("status")
										Log.i(tag, "JSON Status: $status")
										// A status other than OK gives InvalidStatus, while a
										// missing status key throws JSONException and gives
										// CommunicationError.
										if (status != "OK")
											c.resume(CommunicationResult.InvalidStatus.INSTANCE)
										else {
											// Header lookup ignores case, and every Set-Cookie
											// value is copied into the list in order.
											val cookies = response.headers.values("set-cookie")
												.toCollection(ArrayList())
											Log.d(tag, "Authentication completed")
											c.resume(CommunicationResult.OK(cookies))
										}
									} catch (ex: JSONException) {
										Log.i(tag, "Invalid sign-in response", ex)
										reporter.report(
											"DomainId:- $domainId, (signin)-JSONException in signIn, call to spaces/api/v1/app/signin. [execution time: ${duration}s]",
											throwable = ex
										)
										c.resume(CommunicationResult.CommunicationError(ex))
									}
								}
							}
						} catch (ex: Exception) {
							Log.i(tag, "Unexpected exception", ex)
							reporter.report(
								"DomainId:- $domainId, (signin)-Exception in signIn, call to spaces/api/v1/app/signin [execution time: ${duration}s]",
								throwable = ex
							)
							c.resume(CommunicationResult.CommunicationError(ex))
						}

					}  // onResponse ends here

					override fun onFailure(call: Call, e: IOException) {
						val endTime = java.time.LocalTime.now()
						val duration = java.time.Duration.between(startTime, endTime).seconds
						Log.d(tag, "Duration ${duration}s")
						Log.e(tag, "Failed to authenticate", e)
						reporter.report(
							"DomainId:- $domainId, (signin)-Failure in signIn, call to spaces/api/v1/app/signin [execution time: ${duration}s]",
							throwable = e
						)
						c.resume(CommunicationResult.CommunicationError(e))
					}
				})  // enqueue ends here
			}
		}
	}

	/**
	 * Because suspendCoroutine runs inside withPermit, a second caller waits until the first one
	 * has resumed, then reads the refresh token stored by that first call.
	 */
	suspend fun refreshToken(): RefreshTokenResult {

		// Only one refresh runs at a time: the permit is held until its answer has been handled
		return semaphore.withPermit { suspendCoroutine { c ->
				val token = tokenStore.refreshToken

				// With no stored refresh token no request is made and the permit is released at
				// once.
				if (token == null)
					c.resume(RefreshTokenResult.NoRefreshToken)
				else {
					val formBody = FormBody.Builder()
						.add("client_id", clientId)
						.add("grant_type", "refresh_token")
						.add("refresh_token", token.token)
						.build()

					val request = Request.Builder()
						.url(tokenUrl())
						.post(formBody)
						.header("Accept", "application/json")
						.header("X-Requested-With", "XMLHttpRequest")
						.header("X-Edu-App", spacesAppApiVersion)
						.build()

					httpClient.newCall(request).enqueue(object : Callback {
						override fun onResponse(call: Call, response: Response) {
							try {
								response.use {
									if (response.code != 200) {
										if (response.code == 400) {

											// A 400 from the token endpoint is treated as a
											// refresh token the server no longer accepts.
											Log.i(tag, "Token has probably expired")
											// Only clearAccessToken is called here; the code is
											// still returned to the caller as ResponseCode.
											tokenStore.clearAccessToken()

											c.resume(RefreshTokenResult.ResponseCode(response.code))
										} else {
											Log.w(
												tag,
												"Received invalid response code: ${response.code}"
											)
											c.resume(RefreshTokenResult.ResponseCode(response.code))
										}
									} else {
										try {
											val jsonBody = response.body!!.string()
											val json = JSONObject(jsonBody)

											Log.i(tag, "Successfully received token")

											val refreshTokenString = json.getString("refresh_token")
											val oidcRefreshToken =
												OidcRefreshToken(refreshTokenString)

											// As in authenticate, expires_in 3600 sets the expiry
											// one hour after the current instant.
											val expiresIn = json.getLong("expires_in")
											val expirationTime = Clock.System.now().plus(expiresIn, DateTimeUnit.SECOND)

											val accessTokenString = json.getString("access_token")
											val oidcAccessToken =
												OidcAccessToken(accessTokenString, expirationTime)

											// The server's new refresh token replaces the stored
											// one, so the next refresh sends this value.
											tokenStore.refreshToken = oidcRefreshToken
											tokenStore.accessToken = oidcAccessToken

											c.resume(
												RefreshTokenResult.Success(
													oidcAccessToken
												)
											)
										} catch (ex: JSONException) {
											Log.e(
												tag,
												"Response could not be parsed as a JSON"
											)
											reporter.report(
												"DomainId:- $domainId, (token)-JSONException in refresh token, call to WE.Education.IdentityServer.Web/connect/token.",
												throwable = ex
											)
											c.resume(RefreshTokenResult.Error(ex))
										}
									}
								}
							} catch (e: Exception) {
								reporter.report(
									"DomainId:- $domainId, (token)-Exception in refresh token, call to WE.Education.IdentityServer.Web/connect/token.",
									throwable = e
								)
								 c.resume(RefreshTokenResult.Error(e))
							}
						}

						override fun onFailure(call: Call, e: IOException) {
							reporter.report(
								"DomainId:- $domainId, (token)-Failure  in refresh token, call to WE.Education.IdentityServer.Web/connect/token",
								throwable = e
							)
							c.resume(RefreshTokenResult.Error(e))
						}
					})
				}
		} }
	}

	/**
	 * Called only for 200 responses; resumes with Success when the JSON status equals OK and with
	 * Error otherwise.
	 */
	fun handlePingResponse(response: Response, continuation: Continuation<PingResult>) {
		try {
			// A null body throws outside the JSONException catch, so the exception reaches the
			// caller's catch in executePing.
			val body = response.body!!.string()
			val json = JSONObject(body)
			val status = json.getString("status")
			if (status == "OK") {
				Log.i(tag, "Ping successful")
				// All Set-Cookie header values are returned, in the order they were received.
				val cookies = response.headers("Set-Cookie")
				continuation.resume(PingResult.Success(cookies))
			} else {
				// A parseable reply with a status other than OK is still reported as a
				// JSONException.
				val ex = JSONException("status did not indicate OK")
				continuation.resume(PingResult.Error(ex))
			}
		} catch (e: JSONException) {
			continuation.resume(PingResult.Error(e))
		}
	}

	/**
	 * Each URL helper appends a fixed path to baseUrl and returns the string form of the parsed
	 * Uri.
	 */
	private fun registerPushDeviceUrl(): String {
		return Uri.parse(baseUrl + "/WE.Education.Spaces/api/v1/app/registerpushdevice")
			.buildUpon()
			.toString()
	}

	private fun pingUrl(): String {
		return Uri.parse(baseUrl + "/WE.Education.Spaces/api/v1/app/ping")
			.buildUpon()
			.toString()
	}

	private fun signInUrl(): String {
		return Uri.parse(baseUrl + "/WE.Education.Spaces/api/v1/app/signin")
			.buildUpon()
			.toString()
	}

	private fun tokenUrl(): String {
		return Uri.parse(baseUrl + "/WE.Education.IdentityServer.Web/connect/token")
			.buildUpon()
			.toString()
	}

	fun customerUrl(country: Int?): String {
		// The country is concatenated into the query, so a null country becomes the text null,
		// e.g. country=null.
		var end = "/WE.Education.Spaces/api/v1/app/customer?country=" + country
		return Uri.parse(baseUrl + end)
			.buildUpon()
			.toString()

	}

}
