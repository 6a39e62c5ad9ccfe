/*
 * Holds one ad response as a flat set of mostly public, mostly nullable fields, and moves it to
 * and from a streamed object one field at a time. write emits the fields in a fixed sequence and
 * puts a numeric index before each value through FieldNameWriter. read walks an incoming object,
 * turns each name into an index through NameIndexReader and assigns the matching field, so the two
 * methods must agree on every index and on the element type of every collection. The public
 * constructor sets the defaults that read keeps for any field whose name is absent, and for any
 * primitive field whose incoming value is null. Outside construction and read, the three private
 * fields change only through setSlots, setCreatedAt and markReady.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals;

import ads.serialization.FieldNameWriter;
import ads.serialization.NameIndexReader;
import ads.serialization.RuntimeTypeAdapters;
import dramerex.SerializerCache;
import dramerex.ServiceMessage;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.internal.config.AdInfo;
import com.google.android.libraries.ads.mobile.sdk.internal.config.ParentCommonConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Callers may set any public field directly. write serializes whatever the fields hold at call
 * time, nulls included, and read overwrites only the fields whose indices appear in the input.
 */
public final class AdResponse {
  /**
   * Created once when the class loads and shared by every instance; neither write nor read refers
   * to it.
   */
  public static final SerializerCache SERIALIZER_CACHE = new SerializerCache();

  /**
   * Starts as "0" through the public constructor and is the first field write emits, under index
   * 216. An explicit null at that index in read replaces the "0" with null.
   */
  public String requestId;

  /**
   * Declared second but written late, between status and isLocal, under index 30. It starts null,
   * so a fresh instance writes a null value there.
   */
  public String zoneId;

  /**
   * Starts as an empty ArrayList. Both write and read use AdSizeBundleListToken for index 203, so
   * the element type used to encode it matches the one used to decode it.
   */
  public ArrayList<ScrollListener> adList;

  public String adUnit;

  public Boolean enabled;

  public String mediationId;

  /**
   * Primitive, like height, maxWidth and maxHeight. A null value at its index 50 in read leaves
   * the current number in place instead of clearing it, so a fresh instance keeps 0.
   */
  public int width;

  public int height;

  public String adFormat;

  public String adType;

  /**
   * Read through the Float adapter and unboxed into the primitive. A null value at index 54 leaves
   * the previous value, 0.0f on a fresh instance.
   */
  public float scale;

  public int maxWidth;

  public int maxHeight;

  public String templateId;

  public String markup;

  public Boolean isPrimary;

  public Boolean isRewarded;

  /**
   * Written with long.class and read back through the Long adapter at index 217. A null value
   * keeps whatever it held before.
   */
  public long timestamp;

  /**
   * Unlike hosts, extraUrls and impressionUrls, this list starts null, so a fresh instance passes
   * null to the StringArrayListTokenC adapter under index 167.
   */
  public ArrayList<String> urls;

  public Integer bannerWidth;

  public Integer bannerHeight;

  public Integer offsetX;

  public Integer offsetY;

  public Integer screenWidth;

  public Integer screenHeight;

  public Integer viewWidth;

  public Integer viewHeight;

  public int orientation;

  /**
   * Written and read with the adapter for its own declared type under index 184. It starts null
   * and an explicit null in read clears it again.
   */
  public com.google.c.n extras;

  /**
   * Primitive flag. A null value at index 174 in read keeps its previous value instead of turning
   * it false.
   */
  public boolean isClickable;

  public boolean isVisible;

  public String signal;

  public String payload;

  /**
   * Read as a raw Set from the StringSetToken adapter, and write uses the same token under index
   * 122. It starts null.
   */
  public Set<String> keywords;

  /**
   * Starts null, unlike assets, which begins as an empty map. headers, analytics and customParams
   * each use their own string map token, StringMapToken, StringMapTokenB and StringMapTokenC, so
   * swapping one in write requires the same swap in read.
   */
  public Map<String, String> headers;

  public String language;

  public int errorCode;

  public String placement;

  public String country;

  public String sourceUrl;

  public ArrayList<String> hosts;

  /**
   * Despite its name, this is the map the private constructor receives as data. The public
   * constructor supplies an empty LinkedHashMap, so entries added before the first read keep
   * insertion order when written under index 29.
   */
  public Map<String, AdapterVersionData> assets;

  public Boolean isTest;

  public ArrayList<String> extraUrls;

  /**
   * Starts as a new PersonallyIdentifiableInformation built by the public constructor and is
   * written under index 186. An explicit null in read replaces it with null.
   */
  public PersonallyIdentifiableInformation layout;

  public QualitySignals verification;

  public int retryCount;

  public boolean isPaused;

  public boolean isMuted;

  public int priority;

  public int rank;

  public int weight;

  public float aspectRatio;

  public boolean isClosed;

  /**
   * Starts as a DeviceSignals instance from the public constructor, not null, and uses index 28 in
   * both directions.
   */
  public DeviceSignals metadata;

  public long expiryTime;

  public String token;

  public com.google.c.i scriptList;

  public String cookie;

  public com.google.c.n config;

  /**
   * Starts as an empty Bundle, while bundleData starts null. Both go through the Bundle adapter,
   * extraBundle under index 6 and bundleData under 149.
   */
  public Bundle extraBundle;

  public String deepLink;

  public String iconUrl;

  public Boolean hasConsent;

  public int startIndex;

  public int endIndex;

  public String prefix;

  public Integer retries;

  public String regionCode;

  public String version;

  public Integer state;

  public String label;

  public String description;

  public String title;

  public String subtitle;

  /**
   * Kept private and exposed only as a raw List through getSlots and setSlots. Serialized under
   * index 202 with ServiceMessageListToken, and null until one of those or read assigns it.
   */
  private List<ServiceMessage> adSlots;

  public String brand;

  public String model;

  public String os;

  public String osVersion;

  public String locale;

  public boolean isDebug;

  /**
   * The only flag that starts true. Because read skips primitives on a null value, an explicit
   * null at index 16 keeps it true.
   */
  public boolean isActive;

  public String errorMessage;

  public Integer durationMs;

  public String category;

  /**
   * Starts as an SdkEnvironment instance from the public constructor and is exchanged under index
   * 148.
   */
  public SdkEnvironment viewability;

  public Boolean isSkippable;

  public Boolean isAutoplay;

  public String creativeId;

  public String lineItemId;

  public Boolean isMraid;

  public boolean isFullscreen;

  public String baseUrl;

  /**
   * Starts as an empty ArrayList and pairs with StringArrayListTokenD under index 198 in both
   * methods.
   */
  public ArrayList<String> impressionUrls;

  public String sessionId;

  public String pageUrl;

  public String contentType;

  public Boolean isMeasured;

  public Integer viewCount;

  public String adapterName;

  public Integer loadTimeout;

  public Integer sequence;

  public Integer status;

  public Boolean isLocal;

  public String signature;

  public AdUnitQualitySignals media;

  public Bundle bundleData;

  public Integer maxAdsPerPage;

  /**
   * Excluded ids use StringListTokenB at index 190, while includedIds below uses StringListToken
   * at index 42. Keep each pairing identical in write and read.
   */
  public List<String> excludedIds;

  public List<String> includedIds;

  public Boolean isPersonalized;

  public String region;

  public Boolean isChildDirected;

  public Integer minSdk;

  public Boolean isLimited;

  public VideoOptionsSignal geo;

  public Boolean isSecure;

  public Integer cacheSize;

  public Integer cacheTtl;

  public String userAgent;

  public Integer adCount;

  public int attempt;

  public Boolean isCacheable;

  public Boolean isPreloaded;

  public Integer refreshRate;

  public String adUnitName;

  public Boolean isHidden;

  public String source;

  public String campaign;

  public String medium;

  public Boolean isMuteOnStart;

  public Integer delayMs;

  public Integer timeoutMs;

  public Map<String, String> customParams;

  public Boolean isOptional;

  public Integer rotation;

  public com.google.c.n rawJson;

  public AdInfo adInfo;

  public Map<String, String> analytics;

  public Integer weightTier;

  public ClientRequestBuildingData renderer;

  public ParentCommonConfig appState;

  /**
   * Private and null until setCreatedAt or read, at index 206, assigns it. write emits it second
   * to last.
   */
  private Long createdAt;

  /**
   * Null until markReady stores 1 or read stores any integer found at index 126. It is the last
   * field write emits.
   */
  private Integer stage;

  /**
   * Delegates so that fourteen fields get non-null starting values: requestId, adList, markup,
   * sourceUrl, hosts, assets, extraUrls, layout, metadata, extraBundle, version, locale,
   * viewability and impressionUrls. Every other reference field starts null and every primitive
   * starts at zero or false, except isActive.
   */
  public AdResponse() {
    // Arguments bind by position. The first ArrayList becomes adList, the second hosts, the
    // LinkedHashMap assets, the third ArrayList extraUrls and the last impressionUrls; the four
    // strings after "0" go to markup, sourceUrl, version and locale. Reordering arguments of the
    // same type would silently move values between fields.
    this(
        "0",
        new ArrayList<>(),
        "", // markup
        "", // sourceUrl
        new ArrayList<>(),
        new LinkedHashMap<>(),
        new ArrayList<>(),
        new PersonallyIdentifiableInformation('\0'),
        new DeviceSignals((byte) 0),
        new Bundle(),
        "", // version
        "", // locale
        new SdkEnvironment('\0'),
        new ArrayList<>());
  }

  /**
   * Parameter names do not match the fields they fill: the one named assets is stored in adList,
   * and the one named data is stored in the assets field. Every instance field is assigned in this
   * one body.
   */
  private AdResponse(
      String requestId,
      ArrayList<ScrollListener> assets,
      String markup,
      String sourceUrl,
      ArrayList<String> hosts,
      Map<String, AdapterVersionData> data,
      ArrayList<String> extraUrls,
      PersonallyIdentifiableInformation layout,
      DeviceSignals metadata,
      Bundle extraBundle,
      String version,
      String locale,
      SdkEnvironment viewability,
      ArrayList<String> impressionUrls) {
    this.requestId = requestId;
    // The list object itself is stored, not a copy, so later changes through the caller's
    // reference also show up in adList. The same holds for every collection, Bundle and object
    // parameter below.
    adList = assets;
    adUnit = null;
    enabled = null;
    mediationId = null;
    adFormat = null;
    adType = null;
    // Assignments follow neither declaration order nor write order; for example zoneId is set near
    // the end. Order here has no effect because nothing is read between assignments.
    scale = 0.0f;
    width = 0;
    height = 0;
    maxWidth = 0;
    maxHeight = 0;
    templateId = null;
    this.markup = markup;
    isPrimary = null;
    isRewarded = null;
    timestamp = 0;
    urls = null;
    bannerWidth = null;
    bannerHeight = null;
    offsetX = null;
    offsetY = null;
    screenWidth = null;
    screenHeight = null;
    viewWidth = null;
    viewHeight = null;
    orientation = 0;
    extras = null;
    isClickable = false;
    isVisible = false;
    signal = null;
    payload = null;
    keywords = null;
    headers = null;
    language = null;
    errorCode = 0;
    placement = null;
    country = null;
    this.sourceUrl = sourceUrl;
    this.hosts = hosts;
    // The field assets receives the map parameter data. Code that reads this.assets gets the map,
    // not the ArrayList held in adList.
    this.assets = data;
    isTest = null;
    this.extraUrls = extraUrls;
    this.layout = layout;
    verification = null;
    retryCount = 0;
    isPaused = false;
    isMuted = false;
    priority = 0;
    rank = 0;
    weight = 0;
    aspectRatio = 0.0f;
    isClosed = false;
    this.metadata = metadata;
    expiryTime = 0;
    token = null;
    scriptList = null;
    cookie = null;
    config = null;
    this.extraBundle = extraBundle;
    deepLink = null;
    iconUrl = null;
    hasConsent = null;
    startIndex = 0;
    endIndex = 0;
    prefix = null;
    retries = null;
    regionCode = null;
    this.version = version;
    state = null;
    label = null;
    description = null;
    title = null;
    subtitle = null;
    adSlots = null;
    brand = null;
    model = null;
    os = null;
    osVersion = null;
    this.locale = locale;
    isDebug = false;
    // Set to true here and nowhere else in the constructor, so write emits true under index 16
    // until a caller or read changes it.
    isActive = true;
    errorMessage = null;
    durationMs = null;
    category = null;
    this.viewability = viewability;
    isSkippable = null;
    isAutoplay = null;
    creativeId = null;
    lineItemId = null;
    isMraid = null;
    isFullscreen = false;
    baseUrl = null;
    this.impressionUrls = impressionUrls;
    sessionId = null;
    pageUrl = null;
    contentType = null;
    isMeasured = null;
    viewCount = null;
    adapterName = null;
    loadTimeout = null;
    sequence = null;
    status = null;
    zoneId = null;
    isLocal = null;
    signature = null;
    media = null;
    bundleData = null;
    maxAdsPerPage = null;
    excludedIds = null;
    includedIds = null;
    isPersonalized = null;
    region = null;
    isChildDirected = null;
    minSdk = null;
    isLimited = null;
    geo = null;
    isSecure = null;
    cacheSize = null;
    cacheTtl = null;
    userAgent = null;
    adCount = null;
    attempt = 0;
    isCacheable = null;
    isPreloaded = null;
    refreshRate = null;
    adUnitName = null;
    isHidden = null;
    source = null;
    campaign = null;
    medium = null;
    isMuteOnStart = null;
    delayMs = null;
    timeoutMs = null;
    customParams = null;
    isOptional = null;
    rotation = null;
    rawJson = null;
    adInfo = null;
    analytics = null;
    weightTier = null;
    renderer = null;
    appState = null;
    // Both private scalars begin unset, so write hands nulls to their adapters until setCreatedAt
    // or markReady runs.
    createdAt = null;
    stage = null;
  }

  /**
   * Returns the stored list itself as a raw List, so callers can change adSlots through it. It is
   * null on a fresh instance.
   */
  public List getSlots() {
    return adSlots;
  }

  /**
   * Stores 1 no matter what stage held, so repeated calls change nothing after the first. The
   * value reaches the output only at the next write, under index 126.
   */
  public void markReady() {
    stage = 1;
  }

  /**
   * Stores the given list without copying it or checking its elements. Passing null clears the
   * slots, and write then hands null to the ServiceMessageListToken adapter.
   */
  public void setSlots(List slots) {
    this.adSlots = slots;
  }

  /**
   * Accepts null, which returns createdAt to the same unset state a fresh instance has.
   */
  public void setCreatedAt(Long createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * Emits the whole object between writer.d() and writer.e(). Each field is preceded by
   * nameWriter.writeName with its index. Scalars and nested objects get their adapter from
   * RuntimeTypeAdapters.adapterFor using the declared class and current value, while generic
   * collections pass a fresh token object so the element type is carried along. Null values go to
   * the adapter rather than being skipped. The sequence affects only output layout, since read
   * dispatches by index and not by position.
   */
  public void write(com.google.c.f f, com.google.c.d.c_2 writer, FieldNameWriter nameWriter) throws IOException {
    writer.d();
    // Each field uses one index in both methods; 216 is the case read matches for requestId.
    // Changing a number here without changing the matching case makes the value either land in
    // whichever field owns that case, or fall into read's default branch and be dropped.
    nameWriter.writeName(writer, 216);

    RuntimeTypeAdapters.adapterFor(f, String.class, requestId).a(writer, requestId);
    // A collection is never the instance itself, so this branch is always taken.
    if (this != (Object) this.adList) {
      nameWriter.writeName(writer, 203);

      // A new AdSizeBundleListToken is built on every call. read builds the same token type for
      // index 203, which keeps the list's element type identical in both directions.
      RuntimeTypeAdapters.adapterFor(
          f, new AdSizeBundleListToken(), adList)
          .a(writer, adList);
    }
    nameWriter.writeName(writer, 181);

    RuntimeTypeAdapters.adapterFor(f, String.class, adUnit).a(writer, adUnit);
    nameWriter.writeName(writer, 58);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, enabled).a(writer, enabled);
    nameWriter.writeName(writer, 195);

    RuntimeTypeAdapters.adapterFor(f, String.class, mediationId).a(writer, mediationId);
    nameWriter.writeName(writer, 8);

    RuntimeTypeAdapters.adapterFor(f, String.class, adFormat).a(writer, adFormat);
    nameWriter.writeName(writer, 51);

    RuntimeTypeAdapters.adapterFor(f, String.class, adType).a(writer, adType);
    nameWriter.writeName(writer, 54);

    // Primitive fields are always written, including zero or false, so the reading side gets an
    // explicit value for each of them.
    RuntimeTypeAdapters.adapterFor(f, float.class, scale).a(writer, scale);
    nameWriter.writeName(writer, 50);

    RuntimeTypeAdapters.adapterFor(f, int.class, width).a(writer, width);
    nameWriter.writeName(writer, 43);

    RuntimeTypeAdapters.adapterFor(f, int.class, height).a(writer, height);
    nameWriter.writeName(writer, 138);

    RuntimeTypeAdapters.adapterFor(f, int.class, maxWidth).a(writer, maxWidth);
    nameWriter.writeName(writer, 131);

    RuntimeTypeAdapters.adapterFor(f, int.class, maxHeight).a(writer, maxHeight);
    nameWriter.writeName(writer, 41);

    RuntimeTypeAdapters.adapterFor(f, String.class, templateId).a(writer, templateId);
    nameWriter.writeName(writer, 94);

    RuntimeTypeAdapters.adapterFor(f, String.class, markup).a(writer, markup);
    nameWriter.writeName(writer, 33);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isPrimary).a(writer, isPrimary);
    nameWriter.writeName(writer, 23);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isRewarded).a(writer, isRewarded);
    nameWriter.writeName(writer, 217);

    RuntimeTypeAdapters.adapterFor(f, long.class, timestamp).a(writer, timestamp);
    // urls starts null, so on a fresh instance this branch hands a null value to the
    // StringArrayListTokenC adapter under index 167.
    if (this != (Object) urls) {
      nameWriter.writeName(writer, 167);

      RuntimeTypeAdapters.adapterFor(
          f, new StringArrayListTokenC(), urls)
          .a(writer, urls);
    }
    nameWriter.writeName(writer, 66);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, bannerWidth).a(writer, bannerWidth);
    nameWriter.writeName(writer, 74);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, bannerHeight).a(writer, bannerHeight);
    nameWriter.writeName(writer, 68);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, offsetX).a(writer, offsetX);
    nameWriter.writeName(writer, 60);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, offsetY).a(writer, offsetY);
    nameWriter.writeName(writer, 141);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, screenWidth).a(writer, screenWidth);
    nameWriter.writeName(writer, 143);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, screenHeight).a(writer, screenHeight);
    nameWriter.writeName(writer, 168);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, viewWidth).a(writer, viewWidth);
    nameWriter.writeName(writer, 166);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, viewHeight).a(writer, viewHeight);
    nameWriter.writeName(writer, 161);

    RuntimeTypeAdapters.adapterFor(f, int.class, orientation).a(writer, orientation);
    nameWriter.writeName(writer, 184);

    RuntimeTypeAdapters.adapterFor(f, com.google.c.n.class, extras).a(writer, extras);
    nameWriter.writeName(writer, 174);

    RuntimeTypeAdapters.adapterFor(f, boolean.class, isClickable).a(writer, isClickable);
    nameWriter.writeName(writer, 144);

    RuntimeTypeAdapters.adapterFor(f, boolean.class, isVisible).a(writer, isVisible);
    nameWriter.writeName(writer, 140);

    RuntimeTypeAdapters.adapterFor(f, String.class, signal).a(writer, signal);
    nameWriter.writeName(writer, 170);

    RuntimeTypeAdapters.adapterFor(f, String.class, payload).a(writer, payload);
    // keywords is the only Set and is written with StringSetToken. read must build the same token
    // for case 122 to get a matching element type.
    if (this != (Object) keywords) {
      nameWriter.writeName(writer, 122);

      RuntimeTypeAdapters.adapterFor(
          f, new StringSetToken(), keywords)
          .a(writer, keywords);
    }
    // Same guard as the other collections. headers starts null, so index 219 is emitted with a
    // null value until something assigns the map.
    if (this != (Object) headers) {
      nameWriter.writeName(writer, 219);

      RuntimeTypeAdapters.adapterFor(
          f, new StringMapToken(), headers)
          .a(writer, headers);
    }
    nameWriter.writeName(writer, 31);

    RuntimeTypeAdapters.adapterFor(f, String.class, language).a(writer, language);
    nameWriter.writeName(writer, 124);

    RuntimeTypeAdapters.adapterFor(f, int.class, errorCode).a(writer, errorCode);
    nameWriter.writeName(writer, 123);

    RuntimeTypeAdapters.adapterFor(f, String.class, placement).a(writer, placement);
    nameWriter.writeName(writer, 87);

    RuntimeTypeAdapters.adapterFor(f, String.class, country).a(writer, country);
    nameWriter.writeName(writer, 193);

    RuntimeTypeAdapters.adapterFor(f, String.class, sourceUrl).a(writer, sourceUrl);
    // hosts and extraUrls both hold strings but use different tokens, StringArrayListToken here
    // and StringArrayListTokenB at index 220. read mirrors each one.
    if (this != (Object) hosts) {
      nameWriter.writeName(writer, 192);

      RuntimeTypeAdapters.adapterFor(
          f, new StringArrayListToken(), hosts)
          .a(writer, hosts);
    }
    // assets holds AdapterVersionData values keyed by string and is encoded with
    // StringSignalMapToken, the token read uses for case 29.
    if (this != (Object) assets) {
      nameWriter.writeName(writer, 29);

      RuntimeTypeAdapters.adapterFor(
          f, new StringSignalMapToken(), assets)
          .a(writer, assets);
    }
    nameWriter.writeName(writer, 231);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isTest).a(writer, isTest);
    if (this != (Object) extraUrls) {
      nameWriter.writeName(writer, 220);

      RuntimeTypeAdapters.adapterFor(
          f, new StringArrayListTokenB(), extraUrls)
          .a(writer, extraUrls);
    }
    nameWriter.writeName(writer, 186);

    // Nested objects are handed to the adapter for their declared class. A non-null layout is
    // therefore encoded by whatever adapter the f argument supplies for
    // PersonallyIdentifiableInformation.
    RuntimeTypeAdapters.adapterFor(f, PersonallyIdentifiableInformation.class, layout).a(writer, layout);
    nameWriter.writeName(writer, 95);

    RuntimeTypeAdapters.adapterFor(f, QualitySignals.class, verification).a(writer, verification);
    nameWriter.writeName(writer, 18);

    RuntimeTypeAdapters.adapterFor(f, int.class, retryCount).a(writer, retryCount);
    nameWriter.writeName(writer, 187);

    RuntimeTypeAdapters.adapterFor(f, boolean.class, isPaused).a(writer, isPaused);
    nameWriter.writeName(writer, 46);

    RuntimeTypeAdapters.adapterFor(f, boolean.class, isMuted).a(writer, isMuted);
    nameWriter.writeName(writer, 209);

    RuntimeTypeAdapters.adapterFor(f, int.class, priority).a(writer, priority);
    nameWriter.writeName(writer, 26);

    RuntimeTypeAdapters.adapterFor(f, int.class, rank).a(writer, rank);
    nameWriter.writeName(writer, 130);

    RuntimeTypeAdapters.adapterFor(f, int.class, weight).a(writer, weight);
    nameWriter.writeName(writer, 150);

    RuntimeTypeAdapters.adapterFor(f, float.class, aspectRatio).a(writer, aspectRatio);
    nameWriter.writeName(writer, 201);

    RuntimeTypeAdapters.adapterFor(f, boolean.class, isClosed).a(writer, isClosed);
    nameWriter.writeName(writer, 28);

    // metadata is non-null on a fresh instance, so unlike verification above it carries a real
    // object under index 28 unless a caller or read clears it.
    RuntimeTypeAdapters.adapterFor(f, DeviceSignals.class, metadata).a(writer, metadata);
    nameWriter.writeName(writer, 159);

    RuntimeTypeAdapters.adapterFor(f, long.class, expiryTime).a(writer, expiryTime);
    nameWriter.writeName(writer, 111);

    RuntimeTypeAdapters.adapterFor(f, String.class, token).a(writer, token);
    nameWriter.writeName(writer, 102);

    RuntimeTypeAdapters.adapterFor(f, com.google.c.i.class, scriptList).a(writer, scriptList);
    nameWriter.writeName(writer, 114);

    RuntimeTypeAdapters.adapterFor(f, String.class, cookie).a(writer, cookie);
    nameWriter.writeName(writer, 169);

    RuntimeTypeAdapters.adapterFor(f, com.google.c.n.class, config).a(writer, config);
    nameWriter.writeName(writer, 6);

    RuntimeTypeAdapters.adapterFor(f, Bundle.class, extraBundle).a(writer, extraBundle);
    nameWriter.writeName(writer, 127);

    RuntimeTypeAdapters.adapterFor(f, String.class, deepLink).a(writer, deepLink);
    nameWriter.writeName(writer, 61);

    RuntimeTypeAdapters.adapterFor(f, String.class, iconUrl).a(writer, iconUrl);
    nameWriter.writeName(writer, 38);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, hasConsent).a(writer, hasConsent);
    nameWriter.writeName(writer, 73);

    RuntimeTypeAdapters.adapterFor(f, int.class, startIndex).a(writer, startIndex);
    nameWriter.writeName(writer, 218);

    RuntimeTypeAdapters.adapterFor(f, int.class, endIndex).a(writer, endIndex);
    nameWriter.writeName(writer, 93);

    RuntimeTypeAdapters.adapterFor(f, String.class, prefix).a(writer, prefix);
    nameWriter.writeName(writer, 116);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, retries).a(writer, retries);
    nameWriter.writeName(writer, 80);

    RuntimeTypeAdapters.adapterFor(f, String.class, regionCode).a(writer, regionCode);
    nameWriter.writeName(writer, 230);

    RuntimeTypeAdapters.adapterFor(f, String.class, version).a(writer, version);
    nameWriter.writeName(writer, 81);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, state).a(writer, state);
    nameWriter.writeName(writer, 84);

    RuntimeTypeAdapters.adapterFor(f, String.class, label).a(writer, label);
    nameWriter.writeName(writer, 63);

    RuntimeTypeAdapters.adapterFor(f, String.class, description).a(writer, description);
    nameWriter.writeName(writer, 115);

    RuntimeTypeAdapters.adapterFor(f, String.class, title).a(writer, title);
    nameWriter.writeName(writer, 48);

    RuntimeTypeAdapters.adapterFor(f, String.class, subtitle).a(writer, subtitle);
    // The private adSlots list is written here with ServiceMessageListToken, so slots stored
    // through setSlots appear in the output under index 202.
    if (this != (Object) adSlots) {
      nameWriter.writeName(writer, 202);

      RuntimeTypeAdapters.adapterFor(
          f, new ServiceMessageListToken(), adSlots)
          .a(writer, adSlots);
    }
    nameWriter.writeName(writer, 119);

    RuntimeTypeAdapters.adapterFor(f, String.class, brand).a(writer, brand);
    nameWriter.writeName(writer, 96);

    RuntimeTypeAdapters.adapterFor(f, String.class, model).a(writer, model);
    nameWriter.writeName(writer, 205);

    RuntimeTypeAdapters.adapterFor(f, String.class, os).a(writer, os);
    nameWriter.writeName(writer, 92);

    RuntimeTypeAdapters.adapterFor(f, String.class, osVersion).a(writer, osVersion);
    nameWriter.writeName(writer, 147);

    RuntimeTypeAdapters.adapterFor(f, String.class, locale).a(writer, locale);
    nameWriter.writeName(writer, 90);

    RuntimeTypeAdapters.adapterFor(f, boolean.class, isDebug).a(writer, isDebug);
    nameWriter.writeName(writer, 16);

    RuntimeTypeAdapters.adapterFor(f, boolean.class, isActive).a(writer, isActive);
    nameWriter.writeName(writer, 145);

    RuntimeTypeAdapters.adapterFor(f, String.class, errorMessage).a(writer, errorMessage);
    nameWriter.writeName(writer, 165);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, durationMs).a(writer, durationMs);
    nameWriter.writeName(writer, 82);

    RuntimeTypeAdapters.adapterFor(f, String.class, category).a(writer, category);
    nameWriter.writeName(writer, 148);

    RuntimeTypeAdapters.adapterFor(f, SdkEnvironment.class, viewability).a(writer, viewability);
    nameWriter.writeName(writer, 175);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isSkippable).a(writer, isSkippable);
    nameWriter.writeName(writer, 178);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isAutoplay).a(writer, isAutoplay);
    nameWriter.writeName(writer, 110);

    RuntimeTypeAdapters.adapterFor(f, String.class, creativeId).a(writer, creativeId);
    nameWriter.writeName(writer, 35);

    RuntimeTypeAdapters.adapterFor(f, String.class, lineItemId).a(writer, lineItemId);
    nameWriter.writeName(writer, 222);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isMraid).a(writer, isMraid);
    nameWriter.writeName(writer, 213);

    RuntimeTypeAdapters.adapterFor(f, boolean.class, isFullscreen).a(writer, isFullscreen);
    nameWriter.writeName(writer, 117);

    RuntimeTypeAdapters.adapterFor(f, String.class, baseUrl).a(writer, baseUrl);
    // impressionUrls uses the fourth string list token, StringArrayListTokenD. Keeping each list
    // on its own token keeps write and read symmetric field by field.
    if (this != (Object) impressionUrls) {
      nameWriter.writeName(writer, 198);

      RuntimeTypeAdapters.adapterFor(
          f, new StringArrayListTokenD(), impressionUrls)
          .a(writer, impressionUrls);
    }
    nameWriter.writeName(writer, 105);

    RuntimeTypeAdapters.adapterFor(f, String.class, sessionId).a(writer, sessionId);
    nameWriter.writeName(writer, 197);

    RuntimeTypeAdapters.adapterFor(f, String.class, pageUrl).a(writer, pageUrl);
    nameWriter.writeName(writer, 17);

    RuntimeTypeAdapters.adapterFor(f, String.class, contentType).a(writer, contentType);
    nameWriter.writeName(writer, 15);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isMeasured).a(writer, isMeasured);
    nameWriter.writeName(writer, 40);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, viewCount).a(writer, viewCount);
    nameWriter.writeName(writer, 226);

    RuntimeTypeAdapters.adapterFor(f, String.class, adapterName).a(writer, adapterName);
    nameWriter.writeName(writer, 164);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, loadTimeout).a(writer, loadTimeout);
    nameWriter.writeName(writer, 53);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, sequence).a(writer, sequence);
    // Index 0 belongs to status. Indices do not rise in output order, so any new field needs a
    // number not already present in read's switch.
    nameWriter.writeName(writer, 0);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, status).a(writer, status);
    nameWriter.writeName(writer, 30);

    RuntimeTypeAdapters.adapterFor(f, String.class, zoneId).a(writer, zoneId);
    nameWriter.writeName(writer, 3);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isLocal).a(writer, isLocal);
    nameWriter.writeName(writer, 52);

    RuntimeTypeAdapters.adapterFor(f, String.class, signature).a(writer, signature);
    nameWriter.writeName(writer, 34);

    RuntimeTypeAdapters.adapterFor(f, AdUnitQualitySignals.class, media).a(writer, media);
    nameWriter.writeName(writer, 149);

    RuntimeTypeAdapters.adapterFor(f, Bundle.class, bundleData).a(writer, bundleData);
    nameWriter.writeName(writer, 139);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, maxAdsPerPage).a(writer, maxAdsPerPage);
    // excludedIds and includedIds are both string lists but use different tokens, StringListTokenB
    // and StringListToken. Swapping them in one method only would break the round trip.
    if (this != (Object) excludedIds) {
      nameWriter.writeName(writer, 190);

      RuntimeTypeAdapters.adapterFor(
          f, new StringListTokenB(), excludedIds)
          .a(writer, excludedIds);
    }
    if (this != (Object) includedIds) {
      nameWriter.writeName(writer, 42);

      RuntimeTypeAdapters.adapterFor(
          f, new StringListToken(), includedIds)
          .a(writer, includedIds);
    }
    nameWriter.writeName(writer, 36);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isPersonalized).a(writer, isPersonalized);
    nameWriter.writeName(writer, 107);

    RuntimeTypeAdapters.adapterFor(f, String.class, region).a(writer, region);
    nameWriter.writeName(writer, 232);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isChildDirected).a(writer, isChildDirected);
    nameWriter.writeName(writer, 176);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, minSdk).a(writer, minSdk);
    nameWriter.writeName(writer, 47);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isLimited).a(writer, isLimited);
    nameWriter.writeName(writer, 97);

    RuntimeTypeAdapters.adapterFor(f, VideoOptionsSignal.class, geo).a(writer, geo);
    nameWriter.writeName(writer, 103);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isSecure).a(writer, isSecure);
    nameWriter.writeName(writer, 156);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, cacheSize).a(writer, cacheSize);
    nameWriter.writeName(writer, 185);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, cacheTtl).a(writer, cacheTtl);
    nameWriter.writeName(writer, 163);

    RuntimeTypeAdapters.adapterFor(f, String.class, userAgent).a(writer, userAgent);
    nameWriter.writeName(writer, 157);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, adCount).a(writer, adCount);
    nameWriter.writeName(writer, 1);

    RuntimeTypeAdapters.adapterFor(f, int.class, attempt).a(writer, attempt);
    nameWriter.writeName(writer, 134);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isCacheable).a(writer, isCacheable);
    nameWriter.writeName(writer, 64);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isPreloaded).a(writer, isPreloaded);
    nameWriter.writeName(writer, 136);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, refreshRate).a(writer, refreshRate);
    nameWriter.writeName(writer, 59);

    RuntimeTypeAdapters.adapterFor(f, String.class, adUnitName).a(writer, adUnitName);
    nameWriter.writeName(writer, 72);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isHidden).a(writer, isHidden);
    nameWriter.writeName(writer, 76);

    RuntimeTypeAdapters.adapterFor(f, String.class, source).a(writer, source);
    nameWriter.writeName(writer, 154);

    RuntimeTypeAdapters.adapterFor(f, String.class, campaign).a(writer, campaign);
    nameWriter.writeName(writer, 55);

    RuntimeTypeAdapters.adapterFor(f, String.class, medium).a(writer, medium);
    nameWriter.writeName(writer, 85);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isMuteOnStart).a(writer, isMuteOnStart);
    nameWriter.writeName(writer, 189);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, delayMs).a(writer, delayMs);
    nameWriter.writeName(writer, 27);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, timeoutMs).a(writer, timeoutMs);
    if (this != (Object) customParams) {
      nameWriter.writeName(writer, 118);

      RuntimeTypeAdapters.adapterFor(
          f, new StringMapTokenC(), customParams)
          .a(writer, customParams);
    }
    nameWriter.writeName(writer, 22);

    RuntimeTypeAdapters.adapterFor(f, Boolean.class, isOptional).a(writer, isOptional);
    nameWriter.writeName(writer, 32);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, rotation).a(writer, rotation);
    nameWriter.writeName(writer, 12);

    RuntimeTypeAdapters.adapterFor(f, com.google.c.n.class, rawJson).a(writer, rawJson);
    nameWriter.writeName(writer, 199);

    RuntimeTypeAdapters.adapterFor(f, AdInfo.class, adInfo).a(writer, adInfo);
    // analytics uses StringMapTokenB, customParams StringMapTokenC and headers StringMapToken;
    // read pairs each index with the same token.
    if (this != (Object) analytics) {
      nameWriter.writeName(writer, 69);

      RuntimeTypeAdapters.adapterFor(
          f, new StringMapTokenB(), analytics)
          .a(writer, analytics);
    }
    nameWriter.writeName(writer, 2);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, weightTier).a(writer, weightTier);
    nameWriter.writeName(writer, 9);

    RuntimeTypeAdapters.adapterFor(f, ClientRequestBuildingData.class, renderer).a(writer, renderer);
    nameWriter.writeName(writer, 171);

    RuntimeTypeAdapters.adapterFor(f, ParentCommonConfig.class, appState).a(writer, appState);
    nameWriter.writeName(writer, 206);

    // createdAt and stage come last and stay null in the output until setCreatedAt, markReady or
    // read assigns them.
    RuntimeTypeAdapters.adapterFor(f, Long.class, createdAt).a(writer, createdAt);
    nameWriter.writeName(writer, 126);

    RuntimeTypeAdapters.adapterFor(f, Integer.class, stage).a(writer, stage);
    writer.e();
  }

  /**
   * Fills this instance in place from one object in the stream. For each name, nameIndexReader
   * yields an index, and the switch assigns the matching field with the adapter the gson argument
   * returns for that field's type. Fields whose names never appear keep their current values, so a
   * fresh instance keeps the constructor defaults and a used one is merged into. A name seen twice
   * is assigned twice, and the later value wins.
   */
  public void read(com.google.c.f gson, com.google.c.d.a_2 reader, NameIndexReader nameIndexReader) {
    reader.c();
    // Each pass handles one name and value. A known index with a value ends in continue. A known
    // index with a null ends in break and reaches reader.j() below. An unknown index goes to
    // reader.n() and continues.
    while (reader.e()) {
      // Returns the same numbers write passes to writeName. A name with no matching case lands in
      // default and leaves every field untouched.
      int index = nameIndexReader.readIndex(reader);
      // Taken before the switch so each case can choose between decoding and leaving the null to
      // the reader.j() call after it. For example, a null at index 50 takes break, width keeps its
      // value, and then reader.j() runs.
      boolean isValueSet = reader.f() != com.google.c.d.b_2.NULL;
      switch (index) {
        case 216:
          if (isValueSet) {
            requestId = (String) gson.a(String.class).a(reader);
            // continue skips the reader.j() after the switch, since the value has already been
            // decoded into the field.
            continue;
          }
          // Reference fields are cleared on an explicit null, so a null requestId in the input
          // replaces the constructor's "0".
          requestId = null;
          break;
        case 203:
          if (isValueSet) {
            // The decoded collection is cast to a raw ArrayList; its elements are not checked at
            // this point.
            adList = (ArrayList) gson.a(new AdSizeBundleListToken()).a(reader);
            continue;
          }
          adList = null;
          break;
        case 181:
          if (isValueSet) {
            adUnit = (String) gson.a(String.class).a(reader);
            continue;
          }
          adUnit = null;
          break;
        case 58:
          if (isValueSet) {
            enabled = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          enabled = null;
          break;
        case 195:
          if (isValueSet) {
            mediationId = (String) gson.a(String.class).a(reader);
            continue;
          }
          mediationId = null;
          break;
        case 8:
          if (isValueSet) {
            adFormat = (String) gson.a(String.class).a(reader);
            continue;
          }
          adFormat = null;
          break;
        case 51:
          if (isValueSet) {
            adType = (String) gson.a(String.class).a(reader);
            continue;
          }
          adType = null;
          break;
        case 54:
          if (isValueSet) {
            // scale is primitive, so on a null value nothing is assigned and it keeps its prior
            // value, 0.0f on a fresh instance. The break still sends control to reader.j().
            scale = (Float) gson.a(Float.class).a(reader);
            continue;
          }
          break;
        case 50:
          if (isValueSet) {
            width = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 43:
          if (isValueSet) {
            height = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 138:
          if (isValueSet) {
            maxWidth = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 131:
          if (isValueSet) {
            maxHeight = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 41:
          if (isValueSet) {
            templateId = (String) gson.a(String.class).a(reader);
            continue;
          }
          templateId = null;
          break;
        case 94:
          if (isValueSet) {
            markup = (String) gson.a(String.class).a(reader);
            continue;
          }
          markup = null;
          break;
        case 33:
          if (isValueSet) {
            isPrimary = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isPrimary = null;
          break;
        case 23:
          if (isValueSet) {
            isRewarded = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isRewarded = null;
          break;
        case 217:
          if (isValueSet) {
            // Decoded as a Long and unboxed into the primitive timestamp; a null takes the break
            // below with timestamp unchanged.
            timestamp = (Long) gson.a(Long.class).a(reader);
            continue;
          }
          break;
        case 167:
          if (isValueSet) {
            urls = (ArrayList) gson.a(new StringArrayListTokenC()).a(reader);
            continue;
          }
          urls = null;
          break;
        case 66:
          if (isValueSet) {
            bannerWidth = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          bannerWidth = null;
          break;
        case 74:
          if (isValueSet) {
            bannerHeight = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          bannerHeight = null;
          break;
        case 68:
          if (isValueSet) {
            offsetX = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          offsetX = null;
          break;
        case 60:
          if (isValueSet) {
            offsetY = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          offsetY = null;
          break;
        case 141:
          if (isValueSet) {
            screenWidth = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          screenWidth = null;
          break;
        case 143:
          if (isValueSet) {
            screenHeight = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          screenHeight = null;
          break;
        case 168:
          if (isValueSet) {
            viewWidth = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          viewWidth = null;
          break;
        case 166:
          if (isValueSet) {
            viewHeight = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          viewHeight = null;
          break;
        case 161:
          if (isValueSet) {
            orientation = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 184:
          if (isValueSet) {
            extras = (com.google.c.n) gson.a(com.google.c.n.class).a(reader);
            continue;
          }
          extras = null;
          break;
        case 174:
          if (isValueSet) {
            // Boolean result unboxed into the primitive isClickable. A null value leaves it as it
            // was, false on a fresh instance.
            isClickable = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          break;
        case 144:
          if (isValueSet) {
            isVisible = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          break;
        case 140:
          if (isValueSet) {
            signal = (String) gson.a(String.class).a(reader);
            continue;
          }
          signal = null;
          break;
        case 170:
          if (isValueSet) {
            payload = (String) gson.a(String.class).a(reader);
            continue;
          }
          payload = null;
          break;
        case 122:
          if (isValueSet) {
            keywords = (Set) gson.a(new StringSetToken()).a(reader);
            continue;
          }
          keywords = null;
          break;
        case 219:
          if (isValueSet) {
            headers = (Map) gson.a(new StringMapToken()).a(reader);
            continue;
          }
          headers = null;
          break;
        case 31:
          if (isValueSet) {
            language = (String) gson.a(String.class).a(reader);
            continue;
          }
          language = null;
          break;
        case 124:
          if (isValueSet) {
            errorCode = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 123:
          if (isValueSet) {
            placement = (String) gson.a(String.class).a(reader);
            continue;
          }
          placement = null;
          break;
        case 87:
          if (isValueSet) {
            country = (String) gson.a(String.class).a(reader);
            continue;
          }
          country = null;
          break;
        case 193:
          if (isValueSet) {
            sourceUrl = (String) gson.a(String.class).a(reader);
            continue;
          }
          sourceUrl = null;
          break;
        case 192:
          if (isValueSet) {
            hosts = (ArrayList) gson.a(new StringArrayListToken()).a(reader);
            continue;
          }
          hosts = null;
          break;
        case 29:
          if (isValueSet) {
            // Replaces the default LinkedHashMap with whatever map the StringSignalMapToken
            // adapter returns, so entry order after read follows that map.
            assets = (Map) gson.a(new StringSignalMapToken()).a(reader);
            continue;
          }
          assets = null;
          break;
        case 231:
          if (isValueSet) {
            isTest = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isTest = null;
          break;
        case 220:
          if (isValueSet) {
            extraUrls = (ArrayList) gson.a(new StringArrayListTokenB()).a(reader);
            continue;
          }
          extraUrls = null;
          break;
        case 186:
          if (isValueSet) {
            // A non-null value replaces the default instance set by the public constructor; a null
            // clears it below.
            layout = (PersonallyIdentifiableInformation) gson.a(PersonallyIdentifiableInformation.class).a(reader);
            continue;
          }
          layout = null;
          break;
        case 95:
          if (isValueSet) {
            verification = (QualitySignals) gson.a(QualitySignals.class).a(reader);
            continue;
          }
          verification = null;
          break;
        case 18:
          if (isValueSet) {
            retryCount = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 187:
          if (isValueSet) {
            isPaused = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          break;
        case 46:
          if (isValueSet) {
            isMuted = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          break;
        case 209:
          if (isValueSet) {
            priority = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 26:
          if (isValueSet) {
            rank = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 130:
          if (isValueSet) {
            weight = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 150:
          if (isValueSet) {
            aspectRatio = (Float) gson.a(Float.class).a(reader);
            continue;
          }
          break;
        case 201:
          if (isValueSet) {
            isClosed = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          break;
        case 28:
          if (isValueSet) {
            metadata = (DeviceSignals) gson.a(DeviceSignals.class).a(reader);
            continue;
          }
          metadata = null;
          break;
        case 159:
          if (isValueSet) {
            expiryTime = (Long) gson.a(Long.class).a(reader);
            continue;
          }
          break;
        case 111:
          if (isValueSet) {
            token = (String) gson.a(String.class).a(reader);
            continue;
          }
          token = null;
          break;
        case 102:
          if (isValueSet) {
            scriptList = (com.google.c.i) gson.a(com.google.c.i.class).a(reader);
            continue;
          }
          scriptList = null;
          break;
        case 114:
          if (isValueSet) {
            cookie = (String) gson.a(String.class).a(reader);
            continue;
          }
          cookie = null;
          break;
        case 169:
          if (isValueSet) {
            config = (com.google.c.n) gson.a(com.google.c.n.class).a(reader);
            continue;
          }
          config = null;
          break;
        case 6:
          if (isValueSet) {
            // A null here removes the default empty Bundle, and later code reading extraBundle
            // then sees null.
            extraBundle = (Bundle) gson.a(Bundle.class).a(reader);
            continue;
          }
          extraBundle = null;
          break;
        case 127:
          if (isValueSet) {
            deepLink = (String) gson.a(String.class).a(reader);
            continue;
          }
          deepLink = null;
          break;
        case 61:
          if (isValueSet) {
            iconUrl = (String) gson.a(String.class).a(reader);
            continue;
          }
          iconUrl = null;
          break;
        case 38:
          if (isValueSet) {
            hasConsent = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          hasConsent = null;
          break;
        case 73:
          if (isValueSet) {
            startIndex = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 218:
          if (isValueSet) {
            endIndex = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 93:
          if (isValueSet) {
            prefix = (String) gson.a(String.class).a(reader);
            continue;
          }
          prefix = null;
          break;
        case 116:
          if (isValueSet) {
            retries = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          retries = null;
          break;
        case 80:
          if (isValueSet) {
            regionCode = (String) gson.a(String.class).a(reader);
            continue;
          }
          regionCode = null;
          break;
        case 230:
          if (isValueSet) {
            version = (String) gson.a(String.class).a(reader);
            continue;
          }
          version = null;
          break;
        case 81:
          if (isValueSet) {
            state = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          state = null;
          break;
        case 84:
          if (isValueSet) {
            label = (String) gson.a(String.class).a(reader);
            continue;
          }
          label = null;
          break;
        case 63:
          if (isValueSet) {
            description = (String) gson.a(String.class).a(reader);
            continue;
          }
          description = null;
          break;
        case 115:
          if (isValueSet) {
            title = (String) gson.a(String.class).a(reader);
            continue;
          }
          title = null;
          break;
        case 48:
          if (isValueSet) {
            subtitle = (String) gson.a(String.class).a(reader);
            continue;
          }
          subtitle = null;
          break;
        case 202:
          if (isValueSet) {
            // Replaces the private slots list with the decoded one. getSlots afterwards returns
            // this new list, not one supplied earlier through setSlots.
            adSlots = (List) gson.a(new ServiceMessageListToken()).a(reader);
            continue;
          }
          adSlots = null;
          break;
        case 119:
          if (isValueSet) {
            brand = (String) gson.a(String.class).a(reader);
            continue;
          }
          brand = null;
          break;
        case 96:
          if (isValueSet) {
            model = (String) gson.a(String.class).a(reader);
            continue;
          }
          model = null;
          break;
        case 205:
          if (isValueSet) {
            os = (String) gson.a(String.class).a(reader);
            continue;
          }
          os = null;
          break;
        case 92:
          if (isValueSet) {
            osVersion = (String) gson.a(String.class).a(reader);
            continue;
          }
          osVersion = null;
          break;
        case 147:
          if (isValueSet) {
            locale = (String) gson.a(String.class).a(reader);
            continue;
          }
          locale = null;
          break;
        case 90:
          if (isValueSet) {
            isDebug = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          break;
        case 16:
          if (isValueSet) {
            // isActive starts true. Only an explicit boolean in the input changes it; a null at
            // index 16 keeps true.
            isActive = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          break;
        case 145:
          if (isValueSet) {
            errorMessage = (String) gson.a(String.class).a(reader);
            continue;
          }
          errorMessage = null;
          break;
        case 165:
          if (isValueSet) {
            durationMs = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          durationMs = null;
          break;
        case 82:
          if (isValueSet) {
            category = (String) gson.a(String.class).a(reader);
            continue;
          }
          category = null;
          break;
        case 148:
          if (isValueSet) {
            viewability = (SdkEnvironment) gson.a(SdkEnvironment.class).a(reader);
            continue;
          }
          viewability = null;
          break;
        case 175:
          if (isValueSet) {
            isSkippable = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isSkippable = null;
          break;
        case 178:
          if (isValueSet) {
            isAutoplay = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isAutoplay = null;
          break;
        case 110:
          if (isValueSet) {
            creativeId = (String) gson.a(String.class).a(reader);
            continue;
          }
          creativeId = null;
          break;
        case 35:
          if (isValueSet) {
            lineItemId = (String) gson.a(String.class).a(reader);
            continue;
          }
          lineItemId = null;
          break;
        case 222:
          if (isValueSet) {
            isMraid = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isMraid = null;
          break;
        case 213:
          if (isValueSet) {
            isFullscreen = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          break;
        case 117:
          if (isValueSet) {
            baseUrl = (String) gson.a(String.class).a(reader);
            continue;
          }
          baseUrl = null;
          break;
        case 198:
          if (isValueSet) {
            impressionUrls = (ArrayList) gson.a(new StringArrayListTokenD()).a(reader);
            continue;
          }
          impressionUrls = null;
          break;
        case 105:
          if (isValueSet) {
            sessionId = (String) gson.a(String.class).a(reader);
            continue;
          }
          sessionId = null;
          break;
        case 197:
          if (isValueSet) {
            pageUrl = (String) gson.a(String.class).a(reader);
            continue;
          }
          pageUrl = null;
          break;
        case 17:
          if (isValueSet) {
            contentType = (String) gson.a(String.class).a(reader);
            continue;
          }
          contentType = null;
          break;
        case 15:
          if (isValueSet) {
            isMeasured = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isMeasured = null;
          break;
        case 40:
          if (isValueSet) {
            viewCount = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          viewCount = null;
          break;
        case 226:
          if (isValueSet) {
            adapterName = (String) gson.a(String.class).a(reader);
            continue;
          }
          adapterName = null;
          break;
        case 164:
          if (isValueSet) {
            loadTimeout = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          loadTimeout = null;
          break;
        case 53:
          if (isValueSet) {
            sequence = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          sequence = null;
          break;
        case 0:
          if (isValueSet) {
            // Case 0 is status; the low indices 0 to 3 belong to status, attempt, weightTier and
            // isLocal, not to the first declared fields.
            status = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          status = null;
          break;
        case 30:
          if (isValueSet) {
            zoneId = (String) gson.a(String.class).a(reader);
            continue;
          }
          zoneId = null;
          break;
        case 3:
          if (isValueSet) {
            isLocal = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isLocal = null;
          break;
        case 52:
          if (isValueSet) {
            signature = (String) gson.a(String.class).a(reader);
            continue;
          }
          signature = null;
          break;
        case 34:
          if (isValueSet) {
            media = (AdUnitQualitySignals) gson.a(AdUnitQualitySignals.class).a(reader);
            continue;
          }
          media = null;
          break;
        case 149:
          if (isValueSet) {
            bundleData = (Bundle) gson.a(Bundle.class).a(reader);
            continue;
          }
          bundleData = null;
          break;
        case 139:
          if (isValueSet) {
            maxAdsPerPage = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          maxAdsPerPage = null;
          break;
        case 190:
          if (isValueSet) {
            excludedIds = (List) gson.a(new StringListTokenB()).a(reader);
            continue;
          }
          excludedIds = null;
          break;
        case 42:
          if (isValueSet) {
            includedIds = (List) gson.a(new StringListToken()).a(reader);
            continue;
          }
          includedIds = null;
          break;
        case 36:
          if (isValueSet) {
            isPersonalized = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isPersonalized = null;
          break;
        case 107:
          if (isValueSet) {
            region = (String) gson.a(String.class).a(reader);
            continue;
          }
          region = null;
          break;
        case 232:
          if (isValueSet) {
            isChildDirected = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isChildDirected = null;
          break;
        case 176:
          if (isValueSet) {
            minSdk = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          minSdk = null;
          break;
        case 47:
          if (isValueSet) {
            isLimited = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isLimited = null;
          break;
        case 97:
          if (isValueSet) {
            geo = (VideoOptionsSignal) gson.a(VideoOptionsSignal.class).a(reader);
            continue;
          }
          geo = null;
          break;
        case 103:
          if (isValueSet) {
            isSecure = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isSecure = null;
          break;
        case 156:
          if (isValueSet) {
            cacheSize = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          cacheSize = null;
          break;
        case 185:
          if (isValueSet) {
            cacheTtl = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          cacheTtl = null;
          break;
        case 163:
          if (isValueSet) {
            userAgent = (String) gson.a(String.class).a(reader);
            continue;
          }
          userAgent = null;
          break;
        case 157:
          if (isValueSet) {
            adCount = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          adCount = null;
          break;
        case 1:
          if (isValueSet) {
            // attempt is primitive, so a null value keeps the previous count, 0 on a fresh
            // instance.
            attempt = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          break;
        case 134:
          if (isValueSet) {
            isCacheable = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isCacheable = null;
          break;
        case 64:
          if (isValueSet) {
            isPreloaded = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isPreloaded = null;
          break;
        case 136:
          if (isValueSet) {
            refreshRate = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          refreshRate = null;
          break;
        case 59:
          if (isValueSet) {
            adUnitName = (String) gson.a(String.class).a(reader);
            continue;
          }
          adUnitName = null;
          break;
        case 72:
          if (isValueSet) {
            isHidden = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isHidden = null;
          break;
        case 76:
          if (isValueSet) {
            source = (String) gson.a(String.class).a(reader);
            continue;
          }
          source = null;
          break;
        case 154:
          if (isValueSet) {
            campaign = (String) gson.a(String.class).a(reader);
            continue;
          }
          campaign = null;
          break;
        case 55:
          if (isValueSet) {
            medium = (String) gson.a(String.class).a(reader);
            continue;
          }
          medium = null;
          break;
        case 85:
          if (isValueSet) {
            isMuteOnStart = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isMuteOnStart = null;
          break;
        case 189:
          if (isValueSet) {
            delayMs = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          delayMs = null;
          break;
        case 27:
          if (isValueSet) {
            timeoutMs = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          timeoutMs = null;
          break;
        case 118:
          if (isValueSet) {
            customParams = (Map) gson.a(new StringMapTokenC()).a(reader);
            continue;
          }
          customParams = null;
          break;
        case 22:
          if (isValueSet) {
            isOptional = (Boolean) gson.a(Boolean.class).a(reader);
            continue;
          }
          isOptional = null;
          break;
        case 32:
          if (isValueSet) {
            rotation = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          rotation = null;
          break;
        case 12:
          if (isValueSet) {
            rawJson = (com.google.c.n) gson.a(com.google.c.n.class).a(reader);
            continue;
          }
          rawJson = null;
          break;
        case 199:
          if (isValueSet) {
            adInfo = (AdInfo) gson.a(AdInfo.class).a(reader);
            continue;
          }
          adInfo = null;
          break;
        case 69:
          if (isValueSet) {
            analytics = (Map) gson.a(new StringMapTokenB()).a(reader);
            continue;
          }
          analytics = null;
          break;
        case 2:
          if (isValueSet) {
            weightTier = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          weightTier = null;
          break;
        case 9:
          if (isValueSet) {
            renderer = (ClientRequestBuildingData) gson.a(ClientRequestBuildingData.class).a(reader);
            continue;
          }
          renderer = null;
          break;
        case 171:
          if (isValueSet) {
            appState = (ParentCommonConfig) gson.a(ParentCommonConfig.class).a(reader);
            continue;
          }
          appState = null;
          break;
        case 206:
          if (isValueSet) {
            // createdAt is private; besides setCreatedAt, this is the only place it is set after
            // construction.
            createdAt = (Long) gson.a(Long.class).a(reader);
            continue;
          }
          createdAt = null;
          break;
        case 126:
          if (isValueSet) {
            // Any integer is stored as-is, not only the 1 that markReady uses, and a null at index
            // 126 clears stage back to unset.
            stage = (Integer) gson.a(Integer.class).a(reader);
            continue;
          }
          stage = null;
          break;
        default:
          // Unrecognised indices go to reader.n() and then continue, which skips the reader.j()
          // meant for known fields' nulls. Unknown names therefore never change this instance.
          reader.n();
          continue;
      }
      // Consume the JSON null of a known field.
      reader.j();
    }
    // Reached once the loop ends, closing the sequence opened by reader.c() before the loop.
    reader.d();
  }
}
