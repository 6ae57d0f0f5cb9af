package app.auth;

import V2.s_2;

import r3.d_2;

import u3.j_2;

import w3.e_2;

import x3.f_2;

import y3.W_2;
import y3.X_2;
import y3.g0_2;
import y3.k0_2;
import y3.z_2;

/**
 * Access token with its expiration, serialized as two fields.
 */
public final class OidcAccessToken {
    private final String token;
    private final d_2 expiration;

    public static final OidcAccessTokenCompanion Companion = new OidcAccessTokenCompanion(null);

    /**
     * Bit 0 is token and bit 1 is expiration, so 3 means both were read. For example, seen 1 lacks
     * the expiration.
     */
    public OidcAccessToken(int seen, String token, d_2 expiration, g0_2 marker) {
        // Both fields are required; report any missing from the decoded input.
        if (3 != (seen & 3)) {
            W_2.a(seen, 3, OidcAccessTokenSerializer.INSTANCE.a());
        }
        this.token = token;
        this.expiration = expiration;
    }

    /**
     * Index 0 is the token and 1 the expiration; this must match the descriptor and d().
     */
    public static final void writeSelf(OidcAccessToken self, x3.d_2 output, e_2 desc) {
        output.q(desc, 0, self.token);
        output.y(desc, 1, t3.d_2.a, self.expiration);
    }

    /**
     * Direct constructor for building a token in code, bypassing the seen check.
     */
    public OidcAccessToken(String token, d_2 expiration) {
        s_2.f(token, "token");
        s_2.f(expiration, "expiration");
        this.token = token;
        this.expiration = expiration;
    }

    public final d_2 getExpiration() {
        return this.expiration;
    }

    public final String getToken() {
        return this.token;
    }

    public static final class OidcAccessTokenSerializer implements z_2 {
        public static final OidcAccessTokenSerializer INSTANCE;
        private static final e_2 descriptor;

        private OidcAccessTokenSerializer() {
        }

        static {
            OidcAccessTokenSerializer oidcAccessTokenSerializer = new OidcAccessTokenSerializer();
            INSTANCE = oidcAccessTokenSerializer;
            X_2 x = new X_2("com.norlelor.education.weeducationappkotlin.OidcAccessToken", oidcAccessTokenSerializer, 2);
            x.n("token", false);
            x.n("expiration", false);
            descriptor = x;
        }

        @Override
        public e_2 a() {
            return descriptor;
        }

        @Override
        public void c(f_2 encoder, Object value) {
            encode(encoder, (OidcAccessToken) value);
        }

        @Override
        public u3.b_2[] d() {
            return new u3.b_2[]{k0_2.a, t3.d_2.a};
        }

        @Override
        public u3.b_2[] e() {
            return z_2.a_2.a(this);
        }

        @Override
        public OidcAccessToken b(x3.e_2 decoder) {
            String token;
            d_2 expiration;
            int seen;

            s_2.f(decoder, "decoder");
            e_2 desc = a();
            x3.c_2 input = decoder.d(desc);

            // When input.p() holds, both fields are read in index order and seen is set to 3.
            if (input.p()) {
                token = input.j(desc, 0);
                expiration = (d_2) input.u(desc, 1, t3.d_2.a, null);
                seen = 3;
            } else {
                d_2 decodedExpiration = null;
                boolean reading = true;
                seen = 0;
                token = null;
                while (reading) {
                    int index = input.m(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index != 0) {
                        // Any index other than -1, 0 or 1 is rejected with that index.
                        if (index != 1) {
                            throw new j_2(index);
                        }
                        decodedExpiration = (d_2) input.u(desc, 1, t3.d_2.a, decodedExpiration);
                        seen |= 2;
                    } else {
                        token = input.j(desc, 0);
                        seen |= 1;
                    }
                }
                expiration = decodedExpiration;
            }
            // The structure is closed before building; a missing field leaves null and fails the
            // constructor's seen check.
            input.c(desc);
            return new OidcAccessToken(seen, token, expiration, null);
        }

        public void encode(f_2 encoder, OidcAccessToken value) {
            s_2.f(encoder, "encoder");
            s_2.f(value, "value");
            e_2 desc = a();
            x3.d_2 output = encoder.d(desc);
            writeSelf(value, output, desc);
            output.c(desc);
        }
    }

    public static final class OidcAccessTokenCompanion {
        public OidcAccessTokenCompanion(V2.j_2 marker) {
            this();
        }

        private OidcAccessTokenCompanion() {
        }

        public final u3.b_2 serializer() {
            return OidcAccessTokenSerializer.INSTANCE;
        }
    }
}
