/*
 * Draws a full-screen splash layout with a centred row holding the app icon, a large bold title
 * and a small subtitle, over a background colour, with a second image pinned to the bottom centre.
 * The two side columns split the leftover width equally through weight(1f), so the title, which
 * wraps to its text, stays horizontally centred. The icon is loaded through
 * adaptiveIconPainterResource so that adaptive icons can be shown.
 */
package obnotix.android.shared.minipiano.splashscreen

import android.graphics.drawable.AdaptiveIconDrawable
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import obnotix.android.shared.minipiano.R

@Composable
fun SplashScreen(
    title: String,
    subtitle: String,
    iconRes: Int
) {
    Box(Modifier
        .fillMaxSize()
        .background(colorResource(R.color.f))
    ) {
        Row(
            Modifier.align(Alignment.Center),
            Arrangement.Start
        ) {
            // This column takes half the width left beside the title, and the icon is aligned to
            // its end so that it sits right against the title.
            Column(
                Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                Arrangement.Top,
            ) {
                // The empty content description means the icon gets no spoken label.
                Image(
                    adaptiveIconPainterResource(iconRes),
                    "",
                    Modifier
                        .padding(horizontal = 8.dp)
                        .size(48.dp)
                        .align(Alignment.End)
                        .clip(shape = RoundedCornerShape(8)),
                )
            }

            Column(
                Modifier.wrapContentWidth(),
                Arrangement.Top
            ) {
                Text(
                    title,
                    color = colorResource(R.color.g),
                    fontSize = with(LocalDensity.current) { 40.dp.toSp() },
                    fontWeight = FontWeight.Bold
                )
            }

            Column(
                Modifier
                    .weight(1f)
                    .align(Alignment.Bottom),
                Arrangement.Top
            ) {
                Text(
                    subtitle,
                    Modifier
                        .padding(horizontal = 5.dp)
                        .align(Alignment.Start),
                    color = colorResource(R.color.g),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // This image is placed after the Row, so it is drawn above it, and it is aligned to the
        // Box's bottom centre independently of the Row.
        Image(
            painterResource(R.drawable.n),
            null,
            Modifier
                .width(75.dp)
                .padding(vertical = 32.dp)
                .align(Alignment.BottomCenter)
        )
    }
}

// On API 26+ an adaptive icon is drawn using only its foreground layer, rendered to a bitmap.
@Composable
private inline fun adaptiveIconPainterResource(id: Int): Painter {
    val context = LocalContext.current
    val res = context.resources
    val theme = context.theme
    return if (Build.VERSION.SDK_INT >= 26) {
        // The lookup is remembered per id. It can return null, which leads to the painterResource
        // fallback below.
        val drawable = remember(id) { ResourcesCompat.getDrawable(res, id, theme) }
        if (drawable != null) {
            remember(id) {
                // Only the foreground layer of an adaptive icon is kept. Any other drawable is
                // drawn as it is, rendered at its intrinsic size by toBitmap.
                val source = (drawable as? AdaptiveIconDrawable)?.foreground ?: drawable
                BitmapPainter(source.toBitmap().asImageBitmap())
            }
        } else {
            painterResource(id)
        }
    } else {
        painterResource(id)
    }
}
