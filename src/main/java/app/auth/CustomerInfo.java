/*
 * Immutable pair of domainId and displayName that kotlinx.serialization can encode and decode.
 * CustomerInfoSerializer.serialize opens a structure and calls writeSelf, which writes domainId at
 * element 0 and displayName at element 1. deserialize reads those indices back in sequential or
 * indexed mode, records which ones arrived in a bit mask, and passes the mask to the marker
 * constructor, which rejects a missing field. Companion.serializer exposes the single serializer
 * instance. equals, hashCode and toString all use both fields.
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

public final class CustomerInfo {
   public static final CustomerInfo.Companion Companion = new CustomerInfo.Companion(null);
   private final String displayName;
   private final String domainId;

   /**
    * These element indices must match the order of the addElement calls in the descriptor and of
    * childSerializers, or decoded values would land in the wrong field.
    */
   public static final void writeSelf(CustomerInfo self, CompositeEncoder output, SerialDescriptor serialDesc) {
      output.encodeStringElement(serialDesc, 0, self.domainId);
      output.encodeStringElement(serialDesc, 1, self.displayName);
   }

   public final String getDisplayName() {
      return this.displayName;
   }

   public final String getDomainId() {
      return this.domainId;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else if (!(other instanceof CustomerInfo)) {
         result = false;
      } else {
         CustomerInfo that = (CustomerInfo)other;
         // Checks domainId first, then displayName, and both must match. Two instances with the
         // same domainId but different display names are therefore unequal.
         if (!Intrinsics.areEqual(this.domainId, that.domainId)) {
            result = false;
         } else if (!Intrinsics.areEqual(this.displayName, that.displayName)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Computed as 31 times the domainId hash plus the displayName hash, which agrees with equals
      // because both use the same two fields.
      return this.domainId.hashCode() * 31 + this.displayName.hashCode();
   }

   @Override
   public String toString() {
      return "CustomerInfo(domainId=" + this.domainId + ", displayName=" + this.displayName + ")";
   }

   /**
    * Constructor for application code. It throws on a null domainId or displayName, but an empty
    * string is accepted.
    */
   public CustomerInfo(String domainId, String displayName) {
      Intrinsics.checkNotNullParameter(domainId, "domainId");
      Intrinsics.checkNotNullParameter(displayName, "displayName");
      this.domainId = domainId;
      this.displayName = displayName;
   }

   /**
    * Bit 0 of seen marks domainId and bit 1 marks displayName. Both are required, so the mask
    * must be 3. For example, seen = 1 (displayName missing) fails in throwMissingField.
    */
   public CustomerInfo(int seen, String domainId, String displayName, SerializationConstructorMarker serializationConstructorMarker) {
      if (3 != (seen & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seen, 3, CustomerInfo.CustomerInfoSerializer.INSTANCE.getDescriptor());
      }
      this.domainId = domainId;
      this.displayName = displayName;
   }

   public static final class CustomerInfoSerializer implements GeneratedSerializer<CustomerInfo> {
      public static final CustomerInfo.CustomerInfoSerializer INSTANCE;
      private static final SerialDescriptor descriptor;

      @Override
      public KSerializer<?>[] childSerializers() {
         // One string serializer per element, listed in element-index order.
         return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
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
      public void serialize(Encoder encoder, CustomerInfo value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(serialDesc);
         CustomerInfo.writeSelf(value, output, serialDesc);
         output.endStructure(serialDesc);
      }

      @Override
      public CustomerInfo deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor serialDesc = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(serialDesc);
         String domainId = null;
         String displayName = null;
         // Bit mask of the fields decoded so far, handed to the marker constructor for the
         // required-field check.
         byte seen = 0;
         boolean decoding;
         // In sequential mode both elements are read in index order without asking for indices, so
         // the mask is set straight to 3.
         if (input.decodeSequentially()) {
            domainId = input.decodeStringElement(serialDesc, 0);
            displayName = input.decodeStringElement(serialDesc, 1);
            seen = 3;
         } else {
            decoding = true;

            while(decoding) {
               // -1 means the structure has no more elements. Fields may arrive in any order, and
               // a repeated index overwrites the earlier value.
               int index = input.decodeElementIndex(serialDesc);
               switch(index) {
               case -1:
                  decoding = false;
                  break;
               case 0:
                  domainId = input.decodeStringElement(serialDesc, 0);
                  seen |= 1;
                  break;
               case 1:
                  displayName = input.decodeStringElement(serialDesc, 1);
                  seen |= 2;
                  break;
               default:
                  // Any index other than 0 or 1 aborts the whole decode.
                  throw new UnknownFieldException(index);
               }
            }
         }

         // The structure is closed first, so a missing field is reported by the constructor call
         // below rather than during reading.
         input.endStructure(serialDesc);
         return new CustomerInfo(seen, domainId, displayName, null);
      }

      static {
         // The same instance is published as INSTANCE and is also passed into the descriptor that
         // getDescriptor returns.
         CustomerInfo.CustomerInfoSerializer serializer = new CustomerInfo.CustomerInfoSerializer();
         INSTANCE = serializer;
         // The final argument, 2, is the element count and must equal the number of addElement
         // calls below.
         PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.norlelor.education.weeducationappkotlin.CustomerInfo", serializer, 2);
         // false marks the element as not optional. That is why the marker constructor requires
         // every bit of the mask.
         pluginDescriptor.addElement("domainId", false);
         pluginDescriptor.addElement("displayName", false);
         descriptor = pluginDescriptor;
      }

      private CustomerInfoSerializer() {
      }
   }

   public static final class Companion {
      /**
       * Returns the shared serializer, so callers can pass it to an encoder or decoder without
       * naming the nested class.
       */
      public final KSerializer<CustomerInfo> serializer() {
         return CustomerInfo.CustomerInfoSerializer.INSTANCE;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
