package app.auth;

import V2.s_2;

import u3.j_2;

import w3.e_2;

import x3.d_2;
import x3.f_2;

import y3.W_2;
import y3.X_2;
import y3.g0_2;
import y3.h_2;
import y3.k0_2;
import y3.z_2;

/**
 * Immutable description of one login option, with its field-by-field serializer.
 */
public final class LoginMethod {
    private final String displayName;
    private final String description;
    private final String icon;
    private final String url;
    private final String idpMethod;
    private final String federationProfile;
    private final boolean mobileAppDefault;
    private final boolean webDefault;
    private final boolean applicationDefault;

    public static final LoginMethodCompanion Companion = new LoginMethodCompanion(null);

    /**
     * Bit i of seen is set when field i was read, so 511 (2^9 - 1) means all nine are present. For
     * example, 507 lacks bit 2 (4), which is icon.
     */
    public LoginMethod(int seen, String displayName, String description, String icon, String url, String idpMethod, String federationProfile, boolean mobileAppDefault, boolean webDefault, boolean applicationDefault, g0_2 marker) {
        // All nine fields are required; report any missing from the decoded input.
        if (511 != (seen & 511)) {
            W_2.a(seen, 511, LoginMethodSerializer.INSTANCE.a());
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
     * Indices 0 to 8 must match the descriptor order and d(); changing one without the others
     * breaks round trips.
     */
    public static final void writeSelf(LoginMethod self, d_2 output, e_2 desc) {
        output.q(desc, 0, self.displayName);
        output.q(desc, 1, self.description);
        output.q(desc, 2, self.icon);
        output.q(desc, 3, self.url);
        output.q(desc, 4, self.idpMethod);
        output.q(desc, 5, self.federationProfile);
        output.p(desc, 6, self.mobileAppDefault);
        output.p(desc, 7, self.webDefault);
        output.p(desc, 8, self.applicationDefault);
    }

    public final String getFederationProfile() {
        return this.federationProfile;
    }

    public final boolean getMobileAppDefault() {
        return this.mobileAppDefault;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginMethod)) {
            return false;
        }
        LoginMethod loginMethod = (LoginMethod) obj;
        return s_2.a(this.displayName, loginMethod.displayName) && s_2.a(this.description, loginMethod.description) && s_2.a(this.icon, loginMethod.icon) && s_2.a(this.url, loginMethod.url) && s_2.a(this.idpMethod, loginMethod.idpMethod) && s_2.a(this.federationProfile, loginMethod.federationProfile) && this.mobileAppDefault == loginMethod.mobileAppDefault && this.webDefault == loginMethod.webDefault && this.applicationDefault == loginMethod.applicationDefault;
    }

    public int hashCode() {
        // Uses the same fields as equals with the usual 31 multiplier, so equal objects hash
        // alike. Every string field is assumed non-null here.
        return (((((((((((((((this.displayName.hashCode() * 31) + this.description.hashCode()) * 31) + this.icon.hashCode()) * 31) + this.url.hashCode()) * 31) + this.idpMethod.hashCode()) * 31) + this.federationProfile.hashCode()) * 31) + Boolean.hashCode(this.mobileAppDefault)) * 31) + Boolean.hashCode(this.webDefault)) * 31) + Boolean.hashCode(this.applicationDefault);
    }

    public String toString() {
        return "LoginMethod(displayName=" + this.displayName + ", description=" + this.description + ", icon=" + this.icon + ", url=" + this.url + ", idpMethod=" + this.idpMethod + ", federationProfile=" + this.federationProfile + ", mobileAppDefault=" + this.mobileAppDefault + ", webDefault=" + this.webDefault + ", applicationDefault=" + this.applicationDefault + ")";
    }

    public static final class LoginMethodSerializer implements z_2 {
        public static final LoginMethodSerializer INSTANCE;
        private static final e_2 descriptor;

        private LoginMethodSerializer() {
        }

        static {
            LoginMethodSerializer loginMethodSerializer = new LoginMethodSerializer();
            INSTANCE = loginMethodSerializer;
            // The serial name, element count and element order define the wire format; reordering
            // changes what is read and written.
            X_2 desc = new X_2("com.norlelor.education.weeducationappkotlin.LoginMethod", loginMethodSerializer, 9);
            desc.n("displayName", false);
            desc.n("description", false);
            desc.n("icon", false);
            desc.n("url", false);
            desc.n("idpMethod", false);
            desc.n("federationProfile", false);
            desc.n("mobileAppDefault", false);
            desc.n("webDefault", false);
            desc.n("applicationDefault", false);
            descriptor = desc;
        }

        @Override
        public e_2 a() {
            return descriptor;
        }

        @Override
        public void c(f_2 encoder, Object value) {
            encode(encoder, (LoginMethod) value);
        }

        /**
         * Element serializers in index order: six strings, then three booleans.
         */
        @Override
        public u3.b_2[] d() {
            k0_2 stringSerializer = k0_2.a;
            h_2 booleanSerializer = h_2.a;
            return new u3.b_2[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, booleanSerializer, booleanSerializer, booleanSerializer};
        }

        @Override
        public u3.b_2[] e() {
            return z_2.a_2.a(this);
        }

        /**
         * When input.p() holds, all nine fields are read in index order and marked as seen (511).
         * Otherwise fields arrive in any order until -1.
         */
        @Override
        public LoginMethod b(x3.e_2 decoder) {
            s_2.f(decoder, "decoder");
            e_2 desc = a();
            x3.c_2 input = decoder.d(desc);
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
            if (input.p()) {
                displayName = input.j(desc, 0);
                description = input.j(desc, 1);
                icon = input.j(desc, 2);
                url = input.j(desc, 3);
                idpMethod = input.j(desc, 4);
                federationProfile = input.j(desc, 5);
                mobileAppDefault = input.C(desc, 6);
                webDefault = input.C(desc, 7);
                applicationDefault = input.C(desc, 8);
                seen = 511;
            } else {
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
                    int index = input.m(desc);
                    switch (index) {
                        // -1 ends the structure; fields never seen keep null or false and fail the
                        // seen check in the constructor.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            displayName = input.j(desc, 0);
                            // Each case sets bit 1 << index, matching the constructor's mask.
                            seen |= 1;
                            break;
                        case 1:
                            description = input.j(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            icon = input.j(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            url = input.j(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            idpMethod = input.j(desc, 4);
                            seen |= 16;
                            break;
                        case 5:
                            federationProfile = input.j(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            mobileAppDefault = input.C(desc, 6);
                            seen |= 64;
                            break;
                        case 7:
                            webDefault = input.C(desc, 7);
                            seen |= 128;
                            break;
                        case 8:
                            applicationDefault = input.C(desc, 8);
                            seen |= 256;
                            break;
                        // Any index outside 0 to 8 is rejected with that index.
                        default:
                            throw new j_2(index);
                    }
                }
            }
            // The structure is closed before building, so the decoder is left positioned after
            // this object.
            input.c(desc);
            return new LoginMethod(seen, displayName, description, icon, url, idpMethod, federationProfile, mobileAppDefault, webDefault, applicationDefault, null);
        }

        public void encode(f_2 encoder, LoginMethod value) {
            s_2.f(encoder, "encoder");
            s_2.f(value, "value");
            e_2 desc = a();
            d_2 output = encoder.d(desc);
            LoginMethod.writeSelf(value, output, desc);
            output.c(desc);
        }
    }

    public static final class LoginMethodCompanion {
        public LoginMethodCompanion(V2.j_2 marker) {
            this();
        }

        private LoginMethodCompanion() {
        }

        /**
         * Always returns the single shared serializer instance.
         */
        public final u3.b_2 serializer() {
            return LoginMethodSerializer.INSTANCE;
        }
    }
}
