/*
 * Holds one login option as nine immutable values, six strings and three booleans, and makes it
 * serializable with kotlinx.serialization. Decoding goes through the nested serializer, which
 * reads fields into locals while keeping a bitmask of the indices it saw. It then calls the
 * bitmask constructor, which throws when any bit is missing. Encoding runs the other way through
 * writeSelf. The Companion exposes the single serializer instance, and equality, hashing and the
 * text form all cover the nine values.
 */
package app.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class LoginMethod {
    /**
     * Only the federation profile and the mobile default flag have getters here; the other values
     * are reachable only through serialization, equals, hashCode and toString.
     */
    private final String displayName;
    private final String description;
    private final String icon;
    private final String url;
    private final String idpMethod;
    private final String federationProfile;
    private final boolean mobileAppDefault;
    private final boolean webDefault;
    private final boolean applicationDefault;

    public static final Companion Companion = new Companion(null);

    /**
     * Bit n of seen stands for the field at descriptor index n, so 511 (nine one-bits) means every
     * field arrived. Example: a payload lacking icon gives 511 minus 4, that is 507; 507 & 511 is
     * 507, not 511, so construction stops.
     */
    public LoginMethod(int seen, String displayName, String description, String icon, String url, String idpMethod, String federationProfile, boolean mobileAppDefault, boolean webDefault, boolean applicationDefault, SerializationConstructorMarker marker) {
        // All nine fields are required; report any missing from the decoded input.
        if (511 != (seen & 511)) {
            // The helper throws rather than returning, using the descriptor to name the missing
            // elements in its error.
            PluginExceptionsKt.throwMissingFieldException(seen, 511, LoginMethodSerializer.INSTANCE.getDescriptor());
        }
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
        this.url = url;
        this.idpMethod = idpMethod;
        this.federationProfile = federationProfile;
        this.mobileAppDefault = mobileAppDefault;
        this.webDefault = webDefault;
        this.applicationDefault = applicationDefault;
    }

    /**
     * Indices 0 to 8 must match the descriptor order and childSerializers(); changing one without the others
     * breaks round trips.
     */
    public static final void writeSelf(LoginMethod self, CompositeEncoder output, SerialDescriptor desc) {
        output.encodeStringElement(desc, 0, self.displayName);
        output.encodeStringElement(desc, 1, self.description);
        output.encodeStringElement(desc, 2, self.icon);
        output.encodeStringElement(desc, 3, self.url);
        output.encodeStringElement(desc, 4, self.idpMethod);
        output.encodeStringElement(desc, 5, self.federationProfile);
        output.encodeBooleanElement(desc, 6, self.mobileAppDefault);
        output.encodeBooleanElement(desc, 7, self.webDefault);
        output.encodeBooleanElement(desc, 8, self.applicationDefault);
    }

    public final String getFederationProfile() {
        return this.federationProfile;
    }

    public final boolean getMobileAppDefault() {
        return this.mobileAppDefault;
    }

    /**
     * Two instances are equal only when all nine values match, strings through areEqual and
     * booleans through ==.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginMethod)) {
            return false;
        }
        LoginMethod loginMethod = (LoginMethod) obj;
        return Intrinsics.areEqual(this.displayName, loginMethod.displayName) && Intrinsics.areEqual(this.description, loginMethod.description) && Intrinsics.areEqual(this.icon, loginMethod.icon) && Intrinsics.areEqual(this.url, loginMethod.url) && Intrinsics.areEqual(this.idpMethod, loginMethod.idpMethod) && Intrinsics.areEqual(this.federationProfile, loginMethod.federationProfile) && this.mobileAppDefault == loginMethod.mobileAppDefault && this.webDefault == loginMethod.webDefault && this.applicationDefault == loginMethod.applicationDefault;
    }

    public int hashCode() {
        // Folds the same nine values in field order with the usual 31 multiplier, so equal
        // instances always hash alike.
        return (((((((((((((((this.displayName.hashCode() * 31) + this.description.hashCode()) * 31) + this.icon.hashCode()) * 31) + this.url.hashCode()) * 31) + this.idpMethod.hashCode()) * 31) + this.federationProfile.hashCode()) * 31) + Boolean.hashCode(this.mobileAppDefault)) * 31) + Boolean.hashCode(this.webDefault)) * 31) + Boolean.hashCode(this.applicationDefault);
    }

    public String toString() {
        return "LoginMethod(displayName=" + this.displayName + ", description=" + this.description + ", icon=" + this.icon + ", url=" + this.url + ", idpMethod=" + this.idpMethod + ", federationProfile=" + this.federationProfile + ", mobileAppDefault=" + this.mobileAppDefault + ", webDefault=" + this.webDefault + ", applicationDefault=" + this.applicationDefault + ")";
    }

    /**
     * Stateless singleton whose descriptor is built once, by the static block, when the class
     * loads.
     */
    public static final class LoginMethodSerializer implements GeneratedSerializer {
        public static final LoginMethodSerializer INSTANCE;
        private static final SerialDescriptor descriptor;

        private LoginMethodSerializer() {
        }

        static {
            LoginMethodSerializer loginMethodSerializer = new LoginMethodSerializer();
            INSTANCE = loginMethodSerializer;
            // The element count 9 given here must equal the number of addElement calls that
            // follow.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.norlelor.education.weeducationappkotlin.LoginMethod", loginMethodSerializer, 9);
            // Passing false marks each element as not optional, which matches the all-required 511
            // mask in the constructor.
            desc.addElement("displayName", false);
            desc.addElement("description", false);
            desc.addElement("icon", false);
            desc.addElement("url", false);
            desc.addElement("idpMethod", false);
            desc.addElement("federationProfile", false);
            desc.addElement("mobileAppDefault", false);
            desc.addElement("webDefault", false);
            desc.addElement("applicationDefault", false);
            descriptor = desc;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Takes Object to satisfy the interface; a value of any other type fails the cast.
            encode(encoder, (LoginMethod) value);
        }

        @Override
        public KSerializer[] childSerializers() {
            // Six string serializers and then three boolean ones, in the same index order as the
            // descriptor.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, booleanSerializer, booleanSerializer, booleanSerializer};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so the library default is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        /**
         * When input.decodeSequentially() holds, all nine fields are read in index order and marked as seen (511).
         * Otherwise fields arrive in any order until -1.
         */
        @Override
        public LoginMethod deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // Collects one bit per decoded field; the bitmask constructor checks it.
            int seen = 0;
            String displayName;
            String description;
            String icon;
            String url;
            String idpMethod;
            String federationProfile;
            boolean mobileAppDefault;
            boolean webDefault;
            boolean applicationDefault;
            if (input.decodeSequentially()) {
                displayName = input.decodeStringElement(desc, 0);
                description = input.decodeStringElement(desc, 1);
                icon = input.decodeStringElement(desc, 2);
                url = input.decodeStringElement(desc, 3);
                idpMethod = input.decodeStringElement(desc, 4);
                federationProfile = input.decodeStringElement(desc, 5);
                mobileAppDefault = input.decodeBooleanElement(desc, 6);
                webDefault = input.decodeBooleanElement(desc, 7);
                applicationDefault = input.decodeBooleanElement(desc, 8);
                seen = 511;
            } else {
                // Placeholders for the loop. A field that never arrives keeps null or false, and
                // its missing bit makes the constructor throw.
                displayName = null;
                description = null;
                icon = null;
                url = null;
                idpMethod = null;
                federationProfile = null;
                mobileAppDefault = false;
                webDefault = false;
                applicationDefault = false;
                boolean reading = true;
                while (reading) {
                    // A result of -1 marks the end of the structure; any other result is an index
                    // into the descriptor.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            displayName = input.decodeStringElement(desc, 0);
                            // Each case sets the bit 1 shifted left by its index: 1, 2, 4 and so
                            // on, up to 256 for index 8.
                            seen |= 1;
                            break;
                        case 1:
                            description = input.decodeStringElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            icon = input.decodeStringElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            url = input.decodeStringElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            idpMethod = input.decodeStringElement(desc, 4);
                            seen |= 16;
                            break;
                        case 5:
                            federationProfile = input.decodeStringElement(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            mobileAppDefault = input.decodeBooleanElement(desc, 6);
                            seen |= 64;
                            break;
                        case 7:
                            webDefault = input.decodeBooleanElement(desc, 7);
                            seen |= 128;
                            break;
                        case 8:
                            applicationDefault = input.decodeBooleanElement(desc, 8);
                            seen |= 256;
                            break;
                        default:
                            // Any index outside 0 to 8 is an element this class does not declare,
                            // so decoding fails.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed before construction, so a missing-field error is raised only
            // after the decoder has finished reading.
            input.endStructure(desc);
            return new LoginMethod(seen, displayName, description, icon, url, idpMethod, federationProfile, mobileAppDefault, webDefault, applicationDefault, null);
        }

        /**
         * Opens the structure, lets writeSelf write the fields and then closes it; writeSelf by
         * itself neither begins nor ends a structure.
         */
        public void encode(Encoder encoder, LoginMethod value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            LoginMethod.writeSelf(value, output, desc);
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
         * Returns the shared singleton; no new serializer is created per call.
         */
        public final KSerializer serializer() {
            return LoginMethodSerializer.INSTANCE;
        }
    }
}
