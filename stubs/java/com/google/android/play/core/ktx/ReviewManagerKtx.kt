// Stand-in for Play Core's review-ktx extensions (com.google.android.play:review-ktx, not served by
// the registry): the two suspend calls PlayReviewRater makes, over the served review library's Tasks.
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.tasks.await

suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo).await()
}
