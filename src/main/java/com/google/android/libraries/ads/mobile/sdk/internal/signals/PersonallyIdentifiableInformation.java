/*
 * Holds fifteen nullable identifier and ad-tracking values, all boxed and all null on
 * construction, and converts them to and from JSON through Gson's streaming API with each field
 * keyed by a numeric index. write calls the name writer and a resolved adapter for every field in
 * declaration order, null or not. read walks the object's properties in any order and dispatches
 * on the same index set. Fields whose key is absent from the input keep whatever value they
 * already had. equals and hashCode cover all fifteen fields null-safely, so two instances are
 * equal exactly when every field pair matches.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.RuntimeTypeAdapters;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class PersonallyIdentifiableInformation {
  public String appSetId;

  /**
   * Boxed, so null stays distinct from zero in equals, hashCode and JSON reading.
   */
  public Integer appSetIdScope;

  public String perAppIdV1;

  /**
   * The first per-app id carries two creation times, one in milliseconds and one in seconds.
   * Nothing in this class converts one into the other, so each has to be set on its own.
   */
  public Long paidV1CreationTimeMilliseconds;

  public Long paidV1CreationTimeSeconds;

  public String perAppIdV2;

  /**
   * The second per-app id has only a millisecond creation time.
   */
  public Long paidV2CreationTimeMilliseconds;

  /**
   * Null means unset and is distinct from false, both in equals and when read from JSON.
   */
  public Boolean paidV2UserOption;

  public Boolean paidV2PubOption;

  public String adId;

  public Boolean isLimitedAdTracking;

  public String idTypeParameter;

  public String adsId;

  public String amazonFireAdId;

  public Boolean isAmazonFireAdIdLimitAdTracking;
  @Override
  public int hashCode() {
    // Each field's hash, or 0 for null, is added and the running total is multiplied by 31,
    // fourteen times in all. The first field is therefore scaled by 31 to the 14th power, with int
    // overflow wrapping. With every field null the result is 0. With only the last Boolean set to
    // true, it is that Boolean's hash, 1231.
    int i = (appSetId == null) ? 0 : appSetId.hashCode();
    i = (i) * 31;
    i = (i + ((appSetIdScope == null) ? 0 : appSetIdScope.hashCode())) * 31;
    i = (i + ((perAppIdV1 == null) ? 0 : perAppIdV1.hashCode())) * 31;
    i = (i + ((paidV1CreationTimeMilliseconds == null) ? 0 : paidV1CreationTimeMilliseconds.hashCode())) * 31;
    i = (i + ((paidV1CreationTimeSeconds == null) ? 0 : paidV1CreationTimeSeconds.hashCode())) * 31;
    i = (i + ((perAppIdV2 == null) ? 0 : perAppIdV2.hashCode())) * 31;
    i = (i + ((paidV2CreationTimeMilliseconds == null) ? 0 : paidV2CreationTimeMilliseconds.hashCode())) * 31;
    i = (i + ((paidV2UserOption == null) ? 0 : paidV2UserOption.hashCode())) * 31;
    i = (i + ((paidV2PubOption == null) ? 0 : paidV2PubOption.hashCode())) * 31;
    i = (i + ((adId == null) ? 0 : adId.hashCode())) * 31;
    i = (i + ((isLimitedAdTracking == null) ? 0 : isLimitedAdTracking.hashCode())) * 31;
    i = (i + ((idTypeParameter == null) ? 0 : idTypeParameter.hashCode())) * 31;
    i = (i + ((adsId == null) ? 0 : adsId.hashCode())) * 31;
    i = (i + ((amazonFireAdId == null) ? 0 : amazonFireAdId.hashCode())) * 31;
    // No multiply follows the last term, so the final field contributes its hash unscaled.
    i = i + ((isAmazonFireAdIdLimitAdTracking == null) ? 0 : isAmazonFireAdIdLimitAdTracking.hashCode());
    return i;
  }

  /**
   * Every field starts null, so two fresh instances are equal and both hash to 0.
   */
  public PersonallyIdentifiableInformation() {
    this.appSetId = null;
    this.appSetIdScope = null;
    this.perAppIdV1 = null;
    this.paidV1CreationTimeMilliseconds = null;
    this.paidV1CreationTimeSeconds = null;
    this.perAppIdV2 = null;
    this.paidV2CreationTimeMilliseconds = null;
    this.paidV2UserOption = null;
    this.paidV2PubOption = null;
    this.adId = null;
    this.isLimitedAdTracking = null;
    this.idTypeParameter = null;
    this.adsId = null;
    this.amazonFireAdId = null;
    this.isAmazonFireAdIdLimitAdTracking = null;
  }

  // Field names are written as indices resolved by the name writer.
  public void write(final Gson gson, final JsonWriter json, final FieldNameWriter naming)
      throws IOException {
    json.beginObject();
    // The index passed here must match the case label that read uses for the same field, 188 for
    // appSetId; the same pairing holds for every field below.
    naming.writeName(json, 188);
    String appSetIdValue = this.appSetId;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, appSetIdValue).write(json, appSetIdValue);
    naming.writeName(json, 75);
    Integer appSetIdScopeValue = this.appSetIdScope;
    // Each value is resolved against its declared boxed class, and a null value is passed to the
    // resolved adapter as it is rather than skipped.
    RuntimeTypeAdapters.resolveForClass(gson, Integer.class, appSetIdScopeValue).write(json, appSetIdScopeValue);
    naming.writeName(json, 99);
    String perAppIdV1Value = this.perAppIdV1;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, perAppIdV1Value).write(json, perAppIdV1Value);
    naming.writeName(json, 25);
    Long paidV1CreationTimeMillisecondsValue = this.paidV1CreationTimeMilliseconds;
    RuntimeTypeAdapters.resolveForClass(gson, Long.class, paidV1CreationTimeMillisecondsValue).write(json, paidV1CreationTimeMillisecondsValue);
    naming.writeName(json, 11);
    Long paidV1CreationTimeSecondsValue = this.paidV1CreationTimeSeconds;
    RuntimeTypeAdapters.resolveForClass(gson, Long.class, paidV1CreationTimeSecondsValue).write(json, paidV1CreationTimeSecondsValue);
    naming.writeName(json, 191);
    String perAppIdV2Value = this.perAppIdV2;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, perAppIdV2Value).write(json, perAppIdV2Value);
    naming.writeName(json, 142);
    Long paidV2CreationTimeMillisecondsValue = this.paidV2CreationTimeMilliseconds;
    RuntimeTypeAdapters.resolveForClass(gson, Long.class, paidV2CreationTimeMillisecondsValue).write(json, paidV2CreationTimeMillisecondsValue);
    naming.writeName(json, 133);
    Boolean paidV2UserOptionValue = this.paidV2UserOption;
    RuntimeTypeAdapters.resolveForClass(gson, Boolean.class, paidV2UserOptionValue).write(json, paidV2UserOptionValue);
    naming.writeName(json, 108);
    Boolean paidV2PubOptionValue = this.paidV2PubOption;
    RuntimeTypeAdapters.resolveForClass(gson, Boolean.class, paidV2PubOptionValue).write(json, paidV2PubOptionValue);
    naming.writeName(json, 112);
    String adIdValue = this.adId;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, adIdValue).write(json, adIdValue);
    naming.writeName(json, 79);
    Boolean isLimitedAdTrackingValue = this.isLimitedAdTracking;
    RuntimeTypeAdapters.resolveForClass(gson, Boolean.class, isLimitedAdTrackingValue).write(json, isLimitedAdTrackingValue);
    naming.writeName(json, 21);
    String idTypeParameterValue = this.idTypeParameter;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, idTypeParameterValue).write(json, idTypeParameterValue);
    naming.writeName(json, 39);
    String adsIdValue = this.adsId;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, adsIdValue).write(json, adsIdValue);
    naming.writeName(json, 132);
    String amazonFireAdIdValue = this.amazonFireAdId;
    RuntimeTypeAdapters.resolveForClass(gson, String.class, amazonFireAdIdValue).write(json, amazonFireAdIdValue);
    naming.writeName(json, 155);
    Boolean isAmazonFireAdIdLimitAdTrackingValue = this.isAmazonFireAdIdLimitAdTracking;
    RuntimeTypeAdapters.resolveForClass(gson, Boolean.class, isAmazonFireAdIdLimitAdTrackingValue).write(json, isAmazonFireAdIdLimitAdTrackingValue);
    json.endObject();
  }

  // Null values clear the field; unknown fields are skipped.
  public void read(final Gson gson, final JsonReader json, final NameIndexReader naming) throws IOException {
    json.beginObject();
    while (json.hasNext()) {
      // readIndex has to consume the property name, leaving the reader on the value that the peek
      // below classifies.
      final int nameIndex = naming.readIndex(json);
      // Holds true when the upcoming value is anything other than JSON null.
      final boolean nameNullCheck = json.peek() != JsonToken.NULL;
      switch (nameIndex) {
        // Each case reads a non-null value with Gson's adapter for the field's boxed type, or else
        // sets the field to null and consumes the null token. Either way the loop then moves on to
        // the next name.
        case 188:
          if (nameNullCheck) {
            appSetId = gson.getAdapter(TypeToken.get(String.class)).read(json);
          } else {
            // Clearing the field before nextNull means an explicit null in the input overwrites a
            // previously set value, whereas an absent key leaves that value in place.
            appSetId = null;
            json.nextNull();
            continue;
          }
          break;

        case 75:
          if (nameNullCheck) {
            appSetIdScope = gson.getAdapter(TypeToken.get(Integer.class)).read(json);
          } else {
            appSetIdScope = null;
            json.nextNull();
            continue;
          }
          break;

        case 99:
          if (nameNullCheck) {
            perAppIdV1 = gson.getAdapter(TypeToken.get(String.class)).read(json);
          } else {
            perAppIdV1 = null;
            json.nextNull();
            continue;
          }
          break;

        // Indices 25 and 11 feed the two creation-time fields of the first per-app id, and an
        // input may carry either, both or neither.
        case 25:
          if (nameNullCheck) {
            paidV1CreationTimeMilliseconds = gson.getAdapter(TypeToken.get(Long.class)).read(json);
          } else {
            paidV1CreationTimeMilliseconds = null;
            json.nextNull();
            continue;
          }
          break;

        case 11:
          if (nameNullCheck) {
            paidV1CreationTimeSeconds = gson.getAdapter(TypeToken.get(Long.class)).read(json);
          } else {
            paidV1CreationTimeSeconds = null;
            json.nextNull();
            continue;
          }
          break;

        case 191:
          if (nameNullCheck) {
            perAppIdV2 = gson.getAdapter(TypeToken.get(String.class)).read(json);
          } else {
            perAppIdV2 = null;
            json.nextNull();
            continue;
          }
          break;

        case 142:
          if (nameNullCheck) {
            paidV2CreationTimeMilliseconds = gson.getAdapter(TypeToken.get(Long.class)).read(json);
          } else {
            paidV2CreationTimeMilliseconds = null;
            json.nextNull();
            continue;
          }
          break;

        case 133:
          if (nameNullCheck) {
            paidV2UserOption = gson.getAdapter(TypeToken.get(Boolean.class)).read(json);
          } else {
            paidV2UserOption = null;
            json.nextNull();
            continue;
          }
          break;

        case 108:
          if (nameNullCheck) {
            paidV2PubOption = gson.getAdapter(TypeToken.get(Boolean.class)).read(json);
          } else {
            paidV2PubOption = null;
            json.nextNull();
            continue;
          }
          break;

        case 112:
          if (nameNullCheck) {
            adId = gson.getAdapter(TypeToken.get(String.class)).read(json);
          } else {
            adId = null;
            json.nextNull();
            continue;
          }
          break;

        case 79:
          if (nameNullCheck) {
            isLimitedAdTracking = gson.getAdapter(TypeToken.get(Boolean.class)).read(json);
          } else {
            isLimitedAdTracking = null;
            json.nextNull();
            continue;
          }
          break;

        case 21:
          if (nameNullCheck) {
            idTypeParameter = gson.getAdapter(TypeToken.get(String.class)).read(json);
          } else {
            idTypeParameter = null;
            json.nextNull();
            continue;
          }
          break;

        case 39:
          if (nameNullCheck) {
            adsId = gson.getAdapter(TypeToken.get(String.class)).read(json);
          } else {
            adsId = null;
            json.nextNull();
            continue;
          }
          break;

        case 132:
          if (nameNullCheck) {
            amazonFireAdId = gson.getAdapter(TypeToken.get(String.class)).read(json);
          } else {
            amazonFireAdId = null;
            json.nextNull();
            continue;
          }
          break;

        case 155:
          if (nameNullCheck) {
            isAmazonFireAdIdLimitAdTracking = gson.getAdapter(TypeToken.get(Boolean.class)).read(json);
          } else {
            isAmazonFireAdIdLimitAdTracking = null;
            json.nextNull();
            continue;
          }
          break;

        default:
          // An unrecognized index has its whole value skipped, nested objects and arrays included,
          // so the loop stays aligned on the next name.
          json.skipValue();
          continue;
      }
    }
    // The loop ends only once hasNext is false, which leaves the reader at the closing brace that
    // endObject requires.
    json.endObject();
  }

  @Override
  public boolean equals(Object a) {
    if (this == a) {
      return true;
    }
    // instanceof is also false for null, so equals(null) returns false.
    if (!(a instanceof PersonallyIdentifiableInformation)) {
      return false;
    }
    PersonallyIdentifiableInformation other = (PersonallyIdentifiableInformation) a;
    // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first value,
    // so a null field does not throw here.
    if (!Intrinsics.areEqual(this.appSetId, other.appSetId)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.appSetIdScope, other.appSetIdScope)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.perAppIdV1, other.perAppIdV1)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.paidV1CreationTimeMilliseconds, other.paidV1CreationTimeMilliseconds)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.paidV1CreationTimeSeconds, other.paidV1CreationTimeSeconds)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.perAppIdV2, other.perAppIdV2)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.paidV2CreationTimeMilliseconds, other.paidV2CreationTimeMilliseconds)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.paidV2UserOption, other.paidV2UserOption)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.paidV2PubOption, other.paidV2PubOption)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.adId, other.adId)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.isLimitedAdTracking, other.isLimitedAdTracking)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.idTypeParameter, other.idTypeParameter)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.adsId, other.adsId)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.amazonFireAdId, other.amazonFireAdId)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.isAmazonFireAdIdLimitAdTracking, other.isAmazonFireAdIdLimitAdTracking)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // Every value is printed in full, and null fields appear as the text null.
    return "PersonallyIdentifiableInformation(appSetId=" + this.appSetId + ", appSetIdScope=" + this.appSetIdScope + ", perAppIdV1=" + this.perAppIdV1 + ", paidV1CreationTimeMilliseconds=" + this.paidV1CreationTimeMilliseconds + ", paidV1CreationTimeSeconds=" + this.paidV1CreationTimeSeconds + ", perAppIdV2=" + this.perAppIdV2 + ", paidV2CreationTimeMilliseconds=" + this.paidV2CreationTimeMilliseconds + ", paidV2UserOption=" + this.paidV2UserOption + ", paidV2PubOption=" + this.paidV2PubOption + ", adId=" + this.adId + ", isLimitedAdTracking=" + this.isLimitedAdTracking + ", idTypeParameter=" + this.idTypeParameter + ", adsId=" + this.adsId + ", amazonFireAdId=" + this.amazonFireAdId + ", isAmazonFireAdIdLimitAdTracking=" + this.isAmazonFireAdIdLimitAdTracking + ")";
  }
}
