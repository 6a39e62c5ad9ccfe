/*
 * Builds analytics events for the app and passes them to a MetricsReporter. Each report method
 * assembles a tag map from the cached package and device parameters, plus its own fields, and then
 * calls enqueue. enqueue timestamps the event and forwards it only while active is set and the
 * INTERNET permission is granted. Reports launched from this class run on a shared IO scope backed
 * by a SupervisorJob, so one failing launch does not cancel the others.
 */
package obnotix.android.shared.tools.analytics.reporter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.events.AdEvent
import obnotix.android.shared.tools.analytics.events.SourceEvent
import obnotix.android.shared.tools.analytics.events.StatsdEvent

class AnalyticsReporter(
  private val appContext: Context,
  private val config: StatsMarker,
  private val transport: MetricsReporter
) : KoinComponent {
  private var recording = false
  private var active = true
  private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

  // Resolved from Koin on every access
  private val settings: SamplerSettings
    get() = inject<SamplerSettings>().value

  private val commonParams: Map<String, String>
  private val deviceParams: Map<String, String>

  init {
    // Package and device parameters are computed once here and reused by every report, so changes
    // after construction, such as a new default locale, are not picked up.
    val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
    commonParams = mapOf(
      "package_name" to appContext.packageName,
      "version_name" to packageInfo.versionName!!,
      "version_code" to packageInfo.versionCode.toString()
    )
    deviceParams = buildDeviceInfo()
  }

  /**
   * Builds a StatsdEvent stamped with the current wall-clock time. It is dropped silently when the
   * reporter is inactive or the permission is missing. Any exception from the permission check or
   * from the transport is logged and swallowed, so callers never see a reporting failure.
   */
  private fun enqueue(bucket: String, tags: Map<String, String>, type: MetricType, value: Long?) {
    val now = System.currentTimeMillis()
    val pkt = StatsdEvent(now, bucket, tags, type, value)
    try {
      if (active && ContextCompat.checkSelfPermission(appContext, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)
        transport.addEvent(pkt)
    } catch (ex: Throwable) {
      AnalyticsLog.logException(ex)
    }
  }

  fun buildDeviceInfo(): Map<String, String> {
    // Lowercasing before capitalizing normalizes the case, so "SAMSUNG" becomes "Samsung".
    val brand =
      Build.BRAND.lowercase(Locale.US).capitalize(Locale.US)
    val model = Build.MODEL
    val modelCode = Build.DEVICE
    val arch = Build.CPU_ABI

    // The branches are checked in order, so a Chromebook with a large screen layout is still
    // reported as "chromebook" rather than "tablet".
    val deviceType = when {
      isChromebook() -> "chromebook"
      (appContext.resources.configuration.screenLayout
        and Configuration.SCREENLAYOUT_SIZE_MASK).let {
        it == Configuration.SCREENLAYOUT_SIZE_LARGE ||
          it == Configuration.SCREENLAYOUT_SIZE_XLARGE
      } -> "tablet"

      else -> "phone"
    }

    return mapOf(
      "android_version_code" to Build.VERSION.SDK_INT.toString(),
      "android_version_name" to Build.VERSION.RELEASE,
      "brand" to brand,
      "model" to model,
      "model_code" to modelCode,
      "arch" to arch,
      "type" to deviceType,
      "locale_language" to Locale.getDefault().language,
      "locale_country" to Locale.getDefault().country
    )
  }

  /**
   * With map `+`, the right-hand map wins on a duplicate key, so "darkmode" here overrides any
   * same-named key in the earlier maps.
   */
  fun buildSessionParams(): Map<String, String> =
    commonParams + deviceParams + mapOf("darkmode" to settings.sampleRate)

  fun enable() {
    this.active = true
    // The periodic flush; setRecording decides whether a flush sends.
    transport.start()
  }

  /**
   * The flag is kept locally and also pushed to the transport, which decides whether a flush sends
   * anything.
   */
  fun setRecording(b: Boolean) {
    this.recording = b
    transport.setEnabled(b)
  }


  /**
   * Uses a substring match, so the pkg "piano" matches the package name "com.example.piano.free".
   * The report runs asynchronously, and the caller gets no result.
   */
  fun startIfPackage(pkg: String, firstUse: Boolean?) {
    if (appContext.packageName.contains(pkg)) scope.launch { reportStart(firstUse) }
  }

  private suspend fun reportStart(firstUse: Boolean?) {
    // A LinkedHashMap keeps insertion order, so the tags appear as common, then device, then
    // optional fields. Later puts overwrite earlier keys.
    val tags = LinkedHashMap<String, String>().apply {
      putAll(commonParams)
      putAll(deviceParams)
      // A null firstUse leaves the tag out entirely rather than sending "null".
      if (firstUse != null) put("first_use", firstUse.toString())
      // Resolves the installer on each start report. A null result, for example after a lookup
      // failure, simply omits the tag.
      val src = getInstallerPackage(appContext)
      if (src != null) put("installer_package", src)
    }
    enqueue("start", tags, MetricType.IncrementCounter, null)
  }

  enum class ConnectionType {
    Usb,
    Bluetooth,
    LegacyUsb
  }

  enum class Direction {
    In,
    Out
  }

  suspend fun reportMidiDevice(brand: String, product: String, name: String, connection: ConnectionType, type: Direction) {
    val tags = mutableMapOf(
      "type" to type.name.lowercase(Locale.ROOT),
      "brand" to brand,
      "product" to product,
      "name" to name,
      "connection" to connection.name.lowercase(Locale.ROOT)
    )
    // Common parameters are added last, so they would replace any argument-derived tag with the
    // same key. Device parameters are not included in this event.
    tags.putAll(commonParams)
    enqueue("midi", tags, MetricType.IncrementCounter, null)
  }

  suspend fun reportUnderrun(stats: SamplerStatsdTags) {
    val tags = LinkedHashMap<String, String>().apply {
      putAll(commonParams)
      putAll(deviceParams)
      putAll(stats.toMap())
    }
    enqueue("underruns", tags, MetricType.IncrementCounter, null)
  }

  suspend fun reportAd(event: AdEvent, size: String, adapter: String) {
    val mTags = mutableMapOf<String, String>().apply {
      putAll(commonParams)
      putAll(deviceParams)
      // The tag uses the name member of the event.
      put("event", event.name)
      put("size", size)
      put("adapter", adapter)
    }
    // Only PaidEvent and ReceiveFailed add extra tags. ReceiveFailed adds cause and message only
    // when they are non-null.
    when (event) {
      is AdEvent.PaidEvent -> {
        mTags["revenue_micros"] = event.micros.toString()
        mTags["revenue_currency"] = event.currency
        mTags["revenue_precision"] = event.precisionType
      }

      is AdEvent.ReceiveFailed -> {
        event.cause?.let { mTags["cause"] = it }
        event.message?.let { mTags["cause_message"] = it }
      }

      else -> {}
    }
    // This check is separate from the one above, so an event that also implements SourceEvent gets
    // its source tag in addition to any tags from the first when.
    when(event) {
      is SourceEvent -> event.source?.let { mTags["source"] = it }
      else -> {
        // Do nothing
      }
    }
    enqueue("ads", mTags, MetricType.IncrementCounter, null)
  }

  /**
   * Fire-and-forget wrapper around reportEvent on the shared IO scope.
   */
  fun reportEventAsync(category: String, event: String, value: String?) {
    scope.launch { reportEvent(category, event, value) }
  }
  suspend fun reportSongs(song: String, id: String, category: String, difficulty: String, composer: String) {
    val tags = mutableMapOf<String, String>().apply {
      put("song", song)
      put("id", id)
      put("difficulty", difficulty)
      put("category", category)
      put("composer", composer)
      putAll(commonParams)
    }
    enqueue("songs2", tags, MetricType.IncrementCounter, null)
  }

  suspend fun reportEvent(category: String, event: String, value: String?) {
    val tags = LinkedHashMap<String, String>().apply {
        putAll(commonParams)
        putAll(deviceParams)
        put("category", category)
        put("event", event)
        // A null value omits the tag, so the event is counted by category and event alone.
        if (value != null) put("value", value)
      }
    enqueue("events", tags, MetricType.IncrementCounter, null)
  }

  /**
   * Uses the same keys as buildSessionParams, but the parameters are inserted device first, with
   * the session length sent as a gauge value.
   */
  suspend fun reportSession(value: Long) {
    val tags = LinkedHashMap<String, String>().apply {
        putAll(deviceParams)
        putAll(commonParams)
        putAll(mapOf("darkmode" to settings.sampleRate))
      }
    enqueue("session", tags, MetricType.Gauge, value)
  }

  suspend fun reportScreen(screen: String, value: Long, isDialog: Boolean) {
    val tags = LinkedHashMap<String, String>().apply {
      put("screen", screen)
      putAll(deviceParams)
      putAll(commonParams)
      // The isDialog tag is present only for dialogs. Non-dialog screens carry no such key rather
      // than a "false" value.
      if (isDialog) put("isDialog", "true")
    }
    enqueue("screens", tags, MetricType.Gauge, value)
  }

  suspend fun reportSettings() {
    val tags = LinkedHashMap(commonParams).apply {
      putAll(deviceParams)
      // Nullable settings are sent as empty strings, so every key is always present in the event.
      putAll(mapOf(
          "darkmode" to settings.sampleRate,
          "labelOption" to (settings.playerType ?: ""),
          "labelShowOctaves" to (settings.underrunsEnabled?.toString() ?: ""),
          "pianoMode" to settings.audioApi,
          "enableTouchBetweenKeys" to settings.isWavCache.toString(),
          "transpose" to (settings.underruns?.toString() ?: ""),
          "transposeLabels" to (settings.isThreadAffinity?.toString() ?: ""),
          "tune" to (settings.bufferCount?.toString() ?: ""),
          "keepScreenOn" to settings.isEnabled.toString(),
          "fullScreen" to settings.isThreadAffinitySet.toString(),
          "primaryInstrument" to settings.bufferSize.toString(),
          "secondaryInstrument" to settings.periodFrames.toString(),
          "metronomeBpm" to settings.channelCount.toString(),
          "orientation" to settings.deviceName,
          "legacyAudioEngine" to settings.isLowLatency.toString(),
          "legacyGraphics" to settings.isExclusive.toString(),
          "appVolume" to settings.priority.toString()
        ))
    }
    enqueue("settings", tags, MetricType.IncrementCounter, null)

  }
  companion object {
    fun getInstallerPackage(context: Context): String? = try {
      // API 30 and above uses getInstallSourceInfo. Older releases fall back to the deprecated
      // installer-name lookup.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
      } else {
        @Suppress("DEPRECATION")
        context.packageManager.getInstallerPackageName(context.packageName)
      }
    } catch (ex: Throwable) {
      AnalyticsLog.logException(ex)
      null
    }
    private fun isChromebook(): Boolean {
      // Matches device names ending in "_cheets" or starting with "cheets_", with at least one
      // character on the other side. A null device yields false.
      return Build.DEVICE?.matches(".+_cheets|cheets_.+".toRegex()) ?: false
    }
  }

  /**
   * IncrementCounter events are sent with a null value, while Gauge events carry a measured
   * number, such as a session or screen duration.
   */
  enum class MetricType { IncrementCounter, Gauge }
}
