/*
 * Serializable holder for a list of login methods, built on kotlinx.serialization. The nested
 * serializer reads and writes one element, index 0 named loginMethods, through a list serializer
 * of LoginMethod.LoginMethodSerializer. Decoding accepts that element in either sequential or
 * indexed order and records it in a bitmask of seen fields. It passes the mask to a constructor
 * that throws when the list is absent. Equality, hash and string form depend only on the list, and
 * Companion hands out the single serializer instance.
 */
package app.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class LoginInfo {
   private final List loginMethods;
   public static final Companion Companion = new Companion(null);
   /**
    * Shared by writeSelf, deserialize and childSerializers, so encoding and decoding use the same
    * serializer for element 0.
    */
   private static final KSerializer[] childSerializers = new KSerializer[]{new ArrayListSerializer(LoginMethod.LoginMethodSerializer.INSTANCE)};

   /**
    * Called by the serializer. Bit 0 of seen records whether loginMethods was decoded.
    */
   public LoginInfo(int seen, List loginMethods, SerializationConstructorMarker serializationConstructorMarker) {
      // loginMethods is a required field
      if ((seen & 1) == 0) {
         // Example: input without loginMethods leaves seen at 0, so 0 & 1 is 0 and this throws a
         // missing-field exception built from the descriptor.
         PluginExceptionsKt.throwMissingFieldException(seen, 1, LoginInfo.LoginInfoSerializer.INSTANCE.getDescriptor());
      }

      this.loginMethods = loginMethods;
   }

   public static final KSerializer[] getChildSerializers() {
      return childSerializers;
   }

   public final List<LoginMethod> getLoginMethods() {
      return this.loginMethods;
   }

   public static final void writeSelf(LoginInfo self, CompositeEncoder output, SerialDescriptor serialDesc) {
      // Always writes element 0, because the field has no default value that could let it be
      // skipped.
      output.encodeSerializableElement(serialDesc, 0, childSerializers[0], self.loginMethods);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LoginInfo)) {
         return false;
      } else {
         LoginInfo otherInfo = (LoginInfo)other;
         if (!Intrinsics.areEqual(this.loginMethods, otherInfo.loginMethods)) {
            return false;
         } else {
            return true;
         }
      }
   }

   public int hashCode() {
      return this.loginMethods.hashCode();
   }

   public String toString() {
      return "LoginInfo(loginMethods=" + this.loginMethods + ')';
   }

   public static final class LoginInfoSerializer implements GeneratedSerializer<LoginInfo> {
      public static final LoginInfoSerializer INSTANCE = new LoginInfoSerializer();
      private static final PluginGeneratedSerialDescriptor descriptor;

      @Override
      public LoginInfo deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(desc);
         KSerializer[] serializers = LoginInfo.getChildSerializers();
         List loginMethods = null;
         int seen = 0;
         // In sequential mode the format supplies elements in descriptor order, so element 0 is
         // read directly without asking for an index.
         if (input.decodeSequentially()) {
            loginMethods = (List)input.decodeSerializableElement(desc, 0, serializers[0], null);
            seen |= 1;
         } else {
            boolean reading = true;

            while(reading) {
               // An index of -1 marks the end of the structure; any index other than 0 is rejected
               // as an unknown field.
               int index = input.decodeElementIndex(desc);
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  loginMethods = (List)input.decodeSerializableElement(desc, 0, serializers[0], loginMethods);
                  seen |= 1;
                  break;
               default:
                  throw new UnknownFieldException(index);
               }
            }
         }

         input.endStructure(desc);
         // Passes seen into the constructor's required-field check; the marker argument is not
         // read by the constructor, so null is passed.
         return new LoginInfo(seen, loginMethods, null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, LoginInfo value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(desc);
         LoginInfo.writeSelf(value, output, desc);
         output.endStructure(desc);
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         // LoginInfo has no type parameters, so the library default implementation is enough.
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // Returns a new one-element array on each call, holding the same list serializer.
         return new KSerializer[]{LoginInfo.getChildSerializers()[0]};
      }

      private LoginInfoSerializer() {
      }

      static {
         // Builds a descriptor with one element; formats that record type names will use this
         // serial name string, not the Java class name.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.norlelor.education.weeducationappkotlin.LoginInfo", INSTANCE, 1);
         // false marks the element as required, which matches the seen check in the constructor.
         serialDescriptor.addElement("loginMethods", false);
         descriptor = serialDescriptor;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Returns the single generated serializer used for encoding and decoding LoginInfo.
       */
      public final KSerializer serializer() {
         return LoginInfo.LoginInfoSerializer.INSTANCE;
      }

      /**
       * Only delegates to the private constructor; the static Companion field is created through
       * it with a null marker.
       */
      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
