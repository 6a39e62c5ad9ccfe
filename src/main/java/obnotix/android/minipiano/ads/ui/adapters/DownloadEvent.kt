/*
 * Models four stages of an app download as a sealed hierarchy, each with a display name, and maps
 * each stage to its matching analytics AdEvent through toAdEvent.
 */
package obnotix.android.minipiano.ads.ui.adapters

import obnotix.android.shared.tools.analytics.events.AdEvent

sealed class DownloadEvent(val name: String) {

    fun toAdEvent(): AdEvent {
        // The when has no else branch, so it compiles only while every subclass is handled; a new
        // subclass must add its own mapping here.
        return when(this) {
            is Start ->
                AdEvent.DownloadStart(totalSize, appName)
            is Downloaded ->
                AdEvent.DownloadFinished(totalSize, appName)
            is Installed ->
                AdEvent.DownloadInstalled(appName)
            is FailedDownload ->
                AdEvent.DownloadFailed(totalSize, downloadedPercent, appName)
        }
    }

    data class Start(val totalSize: Long, val appName: String?) : DownloadEvent("Start Download")

    data class Downloaded(val totalSize: Long, val appName: String?) : DownloadEvent("Downloaded")

    data class FailedDownload(val totalSize: Long, val downloadedPercent: Int, val appName: String?) : DownloadEvent("Failed to Download")

    data class Installed(val appName: String?) : DownloadEvent("Installed")

}
