package com.norlelor.education.weeducationappkotlin

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.auth.FirebaseHandler
import app.auth.PingResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.time.LocalDateTime
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * A helper class for handling OAuth interaction for us by leveraging the ApiClient.
 *
 * On the higher level this wrapper:
 *
 * - provides mechanism to register observers in order to listen to session ping results
 * - provides mechanism to register device (with firebase token & installation id)
 * - provides session ping mechanism
 *
 * @param ctx The context to use for accessing resources etc.
 * @param baseUrl The base url for the REST API
 * @param lifecycle The lifecycle whose scope runs the session ping
 */
class OAuthHandler(ctx: Context, baseUrl: String, private val lifecycle: Lifecycle) {

    /**
     * A HashSet ignores a second registration of the same observer and gives no notification
     * order.
     */
    private val observers = HashSet<PingResultListener>()
    private val api = ApiClient(ctx, baseUrl)
    private val tokenStore = LoginStorage(ctx)
    private var job: Job? = null

    companion object {
        private const val tag = "OAuthHandler"
    }

    /**
     * Register PingResultListener to get callback when operation completes.
     */
    fun addObserver(ob: PingResultListener) {
        observers.add(ob)
    }

    /**
     * Unregister PingResultListener for callback when operation completes.
     */
    fun removeObserver(ob: PingResultListener) {
        observers.remove(ob)
    }

    /**
     * Tries to sign in again. First the last known access token is tried.
     * If that fails a new token is acquired with the refresh token.
     * Operation is asynchronous.
     */
    suspend fun refreshToken(): CommunicationResult = withContext(Dispatchers.IO) {
        val accessToken = tokenStore.getAccessToken()

        // Without a cached access token the method goes straight to the refresh token.
        if (accessToken != null) {
            // try the last known access token
            val res = api.signIn(accessToken)

            // Authentication is ok!
            if (res is CommunicationResult.OK) {
                return@withContext res
            }

            // Cached token did not work
            tokenStore.clearAccessToken()
        }

        // Try to use refresh token
        val response = api.refreshToken()
        when (response) {
            is RefreshTokenResult.ResponseCode -> {
                // A 400 means the refresh token itself is no longer accepted, so it is discarded.
                // Other HTTP errors keep it and report Failed so a later retry can reuse it.
                if (response.code == 400) {
                    tokenStore.clearRefreshToken()
                    return@withContext CommunicationResult.Rejected.INSTANCE
                }
                return@withContext CommunicationResult.Failed.INSTANCE
            }

            is RefreshTokenResult.Success -> {
                val token = response.token
                return@withContext api.signIn(token)
            }

            is RefreshTokenResult.Error -> {
                Log.e(tag, "Exception occurred while refreshing token", response.exception)
                return@withContext CommunicationResult.CommunicationError(response.exception)
            }

            // Unlike the 400 case, the refresh token is kept here.
            RefreshTokenResult.NoRefreshToken -> {
                return@withContext CommunicationResult.Rejected.INSTANCE
            }
        }
    }

    /**
     * Forgets all login data.
     */
    fun reset() {
        // The ticker is cancelled first so no later ping keeps notifying observers after the
        // stored login data is cleared.
        stop()
        tokenStore.clearAccessToken()
        tokenStore.clearRefreshToken()
        tokenStore.setCustomer(null)
        tokenStore.setCustomerDisplayName(null)
        tokenStore.setLoggedIn(false)
    }

    /**
     * Performs a session ping request to know if user is logged in.
     */
    suspend fun ping(): PingResult = withContext(Dispatchers.IO) {
        api.ping()
    }

    /**
     * Registers the user's mobile device with the server.
     */
    @Throws(JSONException::class)
    suspend fun registerDevice() {
        val accessToken = tokenStore.getAccessToken()
        // This stays empty if getInstallationId throws. If only getMessagingToken throws, the id
        // is set but the token is null. Either way registration is skipped.
        var firebaseInstallationId = ""
        val firebaseMessageToken = try {
            firebaseInstallationId = FirebaseHandler.INSTANCE.getInstallationId() as String
            FirebaseHandler.INSTANCE.getMessagingToken() as String
        } catch (e: Exception) {
            Log.e(tag, "Failed to get firebase message token and installation Id : ${e.message}")
            null
        }

        // Save token to server if user is logged in.
        if (accessToken != null && firebaseMessageToken != null && firebaseInstallationId != "") {
            api.registerDevice(accessToken, firebaseInstallationId, firebaseMessageToken)
        }
    }

    /**
     * Starts session ping timer.
     */
    fun start() {
        // Cancelling any earlier ticker means repeated start calls never run two ping loops.
        job?.cancel()

        Log.i(tag, "Start ping")
        // The flow is sequential, so emit waits for onEach to finish. The effective interval is 60
        // s plus the ping time, and the minute check drops a tick that lands in the same clock
        // minute as the previous one. The job ends when the lifecycle is destroyed.
        job =
            tickerFlow(60.seconds)
                .map { LocalDateTime.now() }
                // at most one ping per minute of the clock
                .distinctUntilChanged { old, new -> old.minute == new.minute }
                .onEach {
                    Log.d(tag, "Ping triggered")

                    val pingResponse = ping()

                    // If user is not logged in, clears access token from cache
                    if (pingResponse is PingResult.ResponseCode && pingResponse.code == 401) {
                        // With the cached access token gone, the next refreshToken call goes
                        // straight to the refresh token.
                        tokenStore.clearAccessToken()
                    }

                    // Observers run on the lifecycle scope's main dispatcher. Adding or removing
                    // an observer from inside onPingResult changes the set during iteration and throws
                    // ConcurrentModificationException.
                    for (ob in observers) {
                        ob.onPingResult(pingResponse)
                    }
                }
                .launchIn(lifecycle.coroutineScope)
    }

    /**
     * Stops session ping timer.
     */
    fun stop() {
        Log.d(tag, "Stop ping")
        job?.cancel()
        job = null
    }

    /**
     * Creates a cold ticker flow
     */
    private fun tickerFlow(
        period: Duration,
        initialDelay: Duration = Duration.ZERO
    ): Flow<Unit> =
        flow {
            // Catching Throwable also catches CancellationException. It is rethrown so
            // cancellation still stops the flow.
            try {
                delay(initialDelay)
                while (true) {
                    emit(Unit)
                    delay(period)
                }
            } catch (t: Throwable) {
                Log.d(tag, "Ping ticker is cancelled")
                throw t
            }
        }
}
