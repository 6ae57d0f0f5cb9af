/*
 * Pairs an access token string with its expiry instant and makes the pair serializable with
 * kotlinx.serialization. The expiry is encoded as ISO-8601 text through the library's Instant
 * serializer. Code can build it directly through the null-checked constructor. Decoding instead
 * goes through the nested serializer, which tracks seen fields in a two-bit mask and builds
 * through the mask constructor, and that constructor throws if either field is missing.
 */
package app.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.datetime.Instant;

import kotlinx.datetime.serializers.InstantIso8601Serializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class OidcAccessToken {
    private final String token;
    private final Instant expiration;

    public static final Companion Companion = new Companion(null);

    /**
     * Bit 0 is the token and bit 1 the expiration. Example: input with only a token gives seen 1;
     * 1 & 3 is 1, not 3, so construction throws.
     */
    public OidcAccessToken(int seen, String token, Instant expiration, SerializationConstructorMarker marker) {
        // Both fields are required; report any missing from the decoded input.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, OidcAccessTokenSerializer.INSTANCE.getDescriptor());
        }
        this.token = token;
        this.expiration = expiration;
    }

    /**
     * Index 0 is the token and 1 the expiration; this must match the descriptor and childSerializers().
     */
    public static final void writeSelf(OidcAccessToken self, CompositeEncoder output, SerialDescriptor desc) {
        output.encodeStringElement(desc, 0, self.token);
        // Uses the same Instant serializer that childSerializers lists, so decoding reads exactly
        // what this writes.
        output.encodeSerializableElement(desc, 1, InstantIso8601Serializer.INSTANCE, self.expiration);
    }

    /**
     * Direct construction path; neither the token nor the expiration may be null.
     */
    public OidcAccessToken(String token, Instant expiration) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(expiration, "expiration");
        this.token = token;
        this.expiration = expiration;
    }

    public final Instant getExpiration() {
        return this.expiration;
    }

    public final String getToken() {
        return this.token;
    }

    public static final class OidcAccessTokenSerializer implements GeneratedSerializer {
        public static final OidcAccessTokenSerializer INSTANCE;
        private static final SerialDescriptor descriptor;

        private OidcAccessTokenSerializer() {
        }

        static {
            OidcAccessTokenSerializer oidcAccessTokenSerializer = new OidcAccessTokenSerializer();
            INSTANCE = oidcAccessTokenSerializer;
            // Two elements, added below in index order, each marked as not optional.
            PluginGeneratedSerialDescriptor x = new PluginGeneratedSerialDescriptor("com.norlelor.education.weeducationappkotlin.OidcAccessToken", oidcAccessTokenSerializer, 2);
            x.addElement("token", false);
            x.addElement("expiration", false);
            descriptor = x;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            encode(encoder, (OidcAccessToken) value);
        }

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE, InstantIso8601Serializer.INSTANCE};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public OidcAccessToken deserialize(Decoder decoder) {
            String token;
            Instant expiration;
            int seen;

            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);

            // When input.decodeSequentially() holds, both fields are read in index order and seen is set to 3.
            if (input.decodeSequentially()) {
                token = input.decodeStringElement(desc, 0);
                // No earlier value exists on this path, so null is passed as the previous value.
                expiration = (Instant) input.decodeSerializableElement(desc, 1, InstantIso8601Serializer.INSTANCE, null);
                seen = 3;
            } else {
                Instant decodedExpiration = null;
                boolean reading = true;
                seen = 0;
                token = null;
                while (reading) {
                    int index = input.decodeElementIndex(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        // The expiry decoded so far, null at first, is passed in as the previous
                        // value.
                        decodedExpiration = (Instant) input.decodeSerializableElement(desc, 1, InstantIso8601Serializer.INSTANCE, decodedExpiration);
                        seen |= 2;
                    } else {
                        token = input.decodeStringElement(desc, 0);
                        seen |= 1;
                    }
                }
                // If index 1 never arrived, expiration is still null here and the constructor's
                // mask check throws.
                expiration = decodedExpiration;
            }
            input.endStructure(desc);
            return new OidcAccessToken(seen, token, expiration, null);
        }

        /**
         * Begins the structure, writes both fields through writeSelf, then ends it.
         */
        public void encode(Encoder encoder, OidcAccessToken value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            writeSelf(value, output, desc);
            output.endStructure(desc);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the one shared serializer instance.
         */
        public final KSerializer serializer() {
            return OidcAccessTokenSerializer.INSTANCE;
        }
    }
}
