/*
 * Wraps a version string and orders versions through compareTo, which turns both strings into int
 * arrays with parts. equals and hashCode use the raw string instead.
 */
package app.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * App version such as "5.2.0", compared part by part as numbers. When the shared parts are equal,
 * the version with fewer parts is lower, so the empty default is below any real version.
 */
public final class AppVersionInfo implements Comparable<AppVersionInfo> {
   private final String version;

   public AppVersionInfo(String version) {
      Intrinsics.checkNotNullParameter(version, "version");
      this.version = version;
   }

   /**
    * When bit 1 of mask is set, the version argument is ignored and the empty string is used.
    */
   public AppVersionInfo(String version, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? "" : version);
   }

   // Non-numeric parts throw NumberFormatException.
   private static int[] parts(String version) {
      if (version.length() == 0) {
         return new int[0];
      }
      // split drops trailing empty pieces, so "5.2." gives [5, 2]. An inner empty piece, as in
      // "5..2", reaches parseInt and throws.
      String[] texts = version.split("\\.");
      int[] numbers = new int[texts.length];
      for (int i = 0; i < texts.length; i++) {
         numbers[i] = Integer.parseInt(texts[i]);
      }
      return numbers;
   }

   @Override
   public int compareTo(AppVersionInfo other) {
      Intrinsics.checkNotNullParameter(other, "other");
      int[] mine = parts(this.version);
      int[] theirs = parts(other.version);
      // Example: "5.10" against "5.9" stops at index 1 with 10 > 9, so 5.10 is higher, where a
      // plain string comparison would give the reverse.
      for (int i = 0; i < mine.length && i < theirs.length; i++) {
         if (mine[i] != theirs[i]) {
            return Integer.compare(mine[i], theirs[i]);
         }
      }
      return Integer.compare(mine.length, theirs.length);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      return other instanceof AppVersionInfo && Intrinsics.areEqual(this.version, ((AppVersionInfo)other).version);
   }

   @Override
   public int hashCode() {
      return this.version.hashCode();
   }
}
