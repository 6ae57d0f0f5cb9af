/*
 * Persists login state in one private SharedPreferences file. It stores tokens as JSON strings,
 * the customer and display name as strings, a login flag, the selected country as an enum ordinal,
 * and one JSON list of recently chosen CustomerInfo entries per country. Each getter reads the
 * current stored value and logs it, and each setter opens an editor, writes one key and applies
 * it. An access token past its expiration is reported as absent but is not removed. Each setter
 * and its getter share a plain string key, so renaming a key means changing both.
 */
package com.norlelor.education.weeducationappkotlin;

import app.auth.CustomerInfo;
import app.auth.OidcAccessToken;
import app.auth.OidcRefreshToken;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlinx.datetime.Clock;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.json.Json;

public final class LoginStorage {
    public static final Companion Companion = new Companion(null);
    private final String prefsName;
    private final Context context;

    public LoginStorage(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // The file name is fixed, so within the app every LoginStorage instance reads and writes
        // the same data.
        prefsName = "edlevo.login";
        context = ctx;
    }

    private final SharedPreferences getPrefs() {
        // The preferences are looked up on every call, not cached.
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    /**
     * Only the access token key is removed. The refresh token and isLoggedIn keep their values.
     */
    public final void clearAccessToken() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("OpenIdAccessToken");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after this already sees the removal.
        editor.apply();
        Log.d("LoginStorage", "Cleared oidc access token");
    }

    public final void clearRefreshToken() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("OpenIdRefreshToken");
        editor.apply();
        Log.d("LoginStorage", "Cleared oidc refresh token");
    }

    public final String getCustomerDisplayName() {
        // Returns null when the key was never written.
        String displayName = getPrefs().getString("CustomerDisplayName", null);
        Log.d("LoginStorage", "Loaded Customer display name: " + displayName);
        return displayName;
    }

    public final String getCustomer() {
        String customer = getPrefs().getString("Customer", null);
        Log.d("LoginStorage", "Loaded Customer: " + customer);
        return customer;
    }

    public final boolean isLoggedIn() {
        // Returns false when the flag was never set.
        return getPrefs().getBoolean("isLoggedIn", false);
    }

    // Returns null when no token is stored or the stored one has expired.
    public final OidcAccessToken getAccessToken() {
        String stored = getPrefs().getString("OpenIdAccessToken", null);
        if (stored == null) {
            Log.d("LoginStorage", "No oidc access token stored");
            return null;
        }
        Json json = Json.Default;
        // A stored string that is not valid JSON for OidcAccessToken makes decodeFromString throw,
        // and nothing here catches it.
        OidcAccessToken accessToken = (OidcAccessToken) json.decodeFromString(OidcAccessToken.Companion.serializer(), stored);
        // An expiration equal to the current instant also counts as expired, because compareTo
        // then returns 0. The expired string stays in preferences until clearAccessToken runs.
        if (accessToken.getExpiration().compareTo(Clock.System.INSTANCE.now()) <= 0) {
            Log.d("LoginStorage", "Access token expired");
            return null;
        }
        Log.d("LoginStorage", "Loaded access token, expiration: " + accessToken.getExpiration());
        return accessToken;
    }

    public final OidcRefreshToken getRefreshToken() {
        SharedPreferences preferences = getPrefs();
        OidcRefreshToken refreshToken = null;
        String stored = preferences.getString("OpenIdRefreshToken", null);
        if (stored == null) {
            Log.d("LoginStorage", "No oidc refresh token stored");
        } else {
            Log.d("LoginStorage", "Loaded refresh token");
            Json json = Json.Default;
            // The nullable serializer turns a stored JSON null into null, the same result as a
            // missing key.
            refreshToken = json.decodeFromString(BuiltinSerializersKt.getNullable(OidcRefreshToken.Companion.serializer()), stored);
        }
        return refreshToken;
    }

    public final List<CustomerInfo> getCountryDomains(Integer country) {
        SharedPreferences preferences = getPrefs();
        // A null country gives the key "Countrynull", because Java string concatenation writes
        // null as "null". A country of 1 gives "Country1", which is separate from the plain
        // "Country" key that holds the selected ordinal.
        String key = "Country" + country;
        List<CustomerInfo> domains = null;
        String stored = preferences.getString(key, null);
        Log.d("LoginStorage", "storedDomain" + stored);
        if (stored != null) {
            Json json = Json.Default;
            // A stored JSON null decodes to a null list, as a missing key does. An empty JSON
            // array gives an empty list, not null.
            domains = (List<CustomerInfo>) json.decodeFromString(BuiltinSerializersKt.getNullable(new ArrayListSerializer(CustomerInfo.Companion.serializer())), stored);
        }
        return domains;
    }

    public final int getSelectedCountry() {
        // The default 0 is the ordinal of Country.Unknown, so an unset value corresponds to
        // Unknown.
        int country = getPrefs().getInt("Country", 0);
        Log.d("LoginStorage", "Selected Country: " + country);
        return country;
    }

    /**
     * A null name is accepted. putString with null removes the key, and getCustomerDisplayName
     * then returns null.
     */
    public final void setCustomerDisplayName(String customerDisplayName) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("CustomerDisplayName", customerDisplayName);
        editor.apply();
        Log.d("LoginStorage", "Stored selected domain display name: " + customerDisplayName);
    }

    public final void setCustomer(String customer) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("Customer", customer);
        editor.apply();
        Log.d("LoginStorage", "Stored selected domain: " + customer);
    }

    public final void setBaseUrl(String baseUrl) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("BaseUrl", baseUrl);
        editor.apply();
        Log.d("LoginStorage", "Stored base url: " + baseUrl);
    }

    public final void setLoggedIn(boolean loggedIn) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("isLoggedIn", loggedIn);
        editor.apply();
        Log.d("LoginStorage", "User logged in: " + loggedIn);
    }

    public final void setAccessToken(OidcAccessToken accessToken) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        SharedPreferences.Editor editor = getPrefs().edit();
        Json.Default json = Json.Default;
        // The token is encoded with the same serializer that getAccessToken decodes with, so the
        // stored string round-trips.
        editor.putString("OpenIdAccessToken", json.encodeToString(OidcAccessToken.Companion.serializer(), accessToken));
        editor.apply();
        Log.d("LoginStorage", "Stored access token, Expiration: " + accessToken.getExpiration());
    }

    public final void setRefreshToken(OidcRefreshToken refreshToken) {
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        SharedPreferences.Editor editor = getPrefs().edit();
        Json.Default json = Json.Default;
        // The token is written with the non-nullable serializer. getRefreshToken reads it back
        // with the nullable one, which accepts the same JSON.
        editor.putString("OpenIdRefreshToken", json.encodeToString(OidcRefreshToken.Companion.serializer(), refreshToken));
        editor.apply();
        Log.d("LoginStorage", "Stored refresh token");
    }

    // Keeps the recently selected domains per country, most recent last.
    public final void saveCountryDomain(Integer country, CustomerInfo selectedDomain) {
        Intrinsics.checkNotNullParameter(selectedDomain, "selectedDomain");
        SharedPreferences preferences = getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        String stored = preferences.getString("Country" + country, null);
        List<CustomerInfo> domains = new ArrayList<>();
        if (stored != null) {
            Json json = Json.Default;
            // Entries with the same domain as the new selection are dropped, so re-selecting one
            // moves it to the end instead of duplicating it. Matching is by getDomainId only, so the
            // old entry's other fields are replaced by the new one.
            for (CustomerInfo domain : (List<CustomerInfo>) json.decodeFromString(new ArrayListSerializer(CustomerInfo.Companion.serializer()), stored)) {
                if (!Intrinsics.areEqual(domain.getDomainId(), selectedDomain.getDomainId())) {
                    domains.add(domain);
                }
            }
        }
        // When more than two other domains remain, the list goes through removeFirst before the new
        // selection is appended.
        if (domains.size() > 2) {
            CollectionsKt.removeFirst(domains);
        }
        domains.add(selectedDomain);
        String key = "Country" + country;
        Json.Default json = Json.Default;
        // The whole list is rewritten under the per-country key, replacing the string that was
        // read above.
        editor.putString(key, json.encodeToString(new ArrayListSerializer(CustomerInfo.Companion.serializer()), domains));
        editor.apply();
        Log.d("LoginStorage", "Stored previous selected country: " + country + " domain " + domains);
    }

    public final void setSelectedCountry(Country country) {
        Intrinsics.checkNotNullParameter(country, "country");
        SharedPreferences.Editor editor = getPrefs().edit();
        // Only the ordinal is stored. Reordering or inserting constants in Country changes which
        // country an already stored number means.
        editor.putInt("Country", country.ordinal());
        editor.apply();
        Log.d("LoginStorage", "Stored country: " + country);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Declaration order fixes the ordinals that setSelectedCountry stores: Unknown 0, Suomi 1,
     * Sweden 2, Norway 3.
     */
    public enum Country {
        Unknown,
        Suomi,
        Sweden,
        Norway;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }
}
