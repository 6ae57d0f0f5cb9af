/*
 * Immutable wrapper around one token string, with a kotlinx.serialization serializer that treats
 * it as a structure holding a single required element named token. serialize delegates to
 * writeSelf between a begin and end structure call. deserialize reads element 0 either
 * sequentially or by index, records it in bit 0 of a mask, and passes the mask to the marker
 * constructor, which throws if the token never arrived. Companion.serializer returns the one
 * shared serializer.
 */
package app.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

public final class OidcRefreshToken {
   public static final OidcRefreshToken.Companion Companion = new OidcRefreshToken.Companion(null);
   private final String token;

   /**
    * Writes only element 0. That index must agree with the descriptor's single addElement call.
    */
   public static final void writeSelf(OidcRefreshToken self, CompositeEncoder output, SerialDescriptor serialDesc) {
      output.encodeStringElement(serialDesc, 0, self.token);
   }

   public final String getToken() {
      return this.token;
   }

   /**
    * Throws on a null token; an empty string is accepted.
    */
   public OidcRefreshToken(String token) {
      Intrinsics.checkNotNullParameter(token, "token");
      this.token = token;
   }

   /**
    * Deserialization constructor. Bit 0 of seen marks that token was read. Without that bit,
    * throwMissingField throws before the field is assigned, so a missing token never yields an
    * instance.
    */
   public OidcRefreshToken(int seen, String token, SerializationConstructorMarker serializationConstructorMarker) {
      if (1 != (seen & 1)) {
         PluginExceptionsKt.throwMissingFieldException(seen, 1, OidcRefreshToken.OidcRefreshTokenSerializer.INSTANCE.getDescriptor());
      }
      this.token = token;
   }

   public static final class OidcRefreshTokenSerializer implements GeneratedSerializer<OidcRefreshToken> {
      /**
       * Initialized in its declaration, which runs before the static block below. INSTANCE is
       * therefore already set when the descriptor is built from it.
       */
      public static final OidcRefreshToken.OidcRefreshTokenSerializer INSTANCE = new OidcRefreshToken.OidcRefreshTokenSerializer();
      private static final SerialDescriptor descriptor;

      @Override
      public KSerializer<?>[] childSerializers() {
         return new KSerializer[]{StringSerializer.INSTANCE};
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      @Override
      public void serialize(Encoder encoder, OidcRefreshToken value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(serialDesc);
         OidcRefreshToken.writeSelf(value, output, serialDesc);
         output.endStructure(serialDesc);
      }

      @Override
      public OidcRefreshToken deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(serialDesc);
         String token = null;
         // Stays 0 if the input holds no token element, so the constructor call below throws a
         // missing-field exception.
         byte seen = 0;
         boolean decoding;
         // Sequential mode reads element 0 directly and marks it present without consulting
         // indices.
         if (input.decodeSequentially()) {
            token = input.decodeStringElement(serialDesc, 0);
            seen = 1;
         } else {
            decoding = true;

            while(decoding) {
               // -1 ends the loop. A repeated token element overwrites the previous value.
               int index = input.decodeElementIndex(serialDesc);
               switch(index) {
               case -1:
                  decoding = false;
                  break;
               case 0:
                  token = input.decodeStringElement(serialDesc, 0);
                  seen |= 1;
                  break;
               default:
                  // Any index other than 0 is an unknown field and aborts decoding.
                  throw new UnknownFieldException(index);
               }
            }
         }

         // The structure is fully consumed and closed before the required-field check in the
         // constructor runs.
         input.endStructure(serialDesc);
         return new OidcRefreshToken(seen, token, null);
      }

      static {
         // The last argument, 1, is the element count and must match the number of addElement
         // calls.
         PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.norlelor.education.weeducationappkotlin.OidcRefreshToken", INSTANCE, 1);
         // false marks token as required, matching the single bit the marker constructor tests.
         pluginDescriptor.addElement("token", false);
         descriptor = pluginDescriptor;
      }

      private OidcRefreshTokenSerializer() {
      }
   }

   public static final class Companion {
      /**
       * Gives callers the shared serializer without naming the nested class.
       */
      public final KSerializer<OidcRefreshToken> serializer() {
         return OidcRefreshToken.OidcRefreshTokenSerializer.INSTANCE;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
