/*
 * Builds a bordered settings row in Compose. The row has a title block, a heading with an optional
 * smaller subtitle, above an optional content area. The text-based SettingsContainer overload
 * wraps its strings in SettingsTitle and hands them to the slot-based overload, which does all the
 * layout. One onClick is attached to at most one region, picked by clickTarget: the whole column
 * for Both, the title box for Title, or the content box for Content, and only while enabled. When
 * disabled, title and content are drawn at half opacity but the border stays fully visible.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R

@Composable
fun SettingsTitle(modifier: Modifier = Modifier.Companion, text: CharSequence, subtitle: CharSequence? = null) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(4.dp)
  ) {
    // An AnnotatedString keeps its styling through the AnnotatedString Text overload. Any other
    // CharSequence is flattened with toString, so the styling of a Spanned is dropped.
    when(text) {
      is AnnotatedString -> {
        Text(
          text = text,
          color = colorResource(R.color.p),
          style = TextStyle(fontSize = 20.sp)
        )
      }
      else -> {
        Text(
          text = text.toString(),
          color = colorResource(R.color.p),
          style = TextStyle(fontSize = 20.sp)
        )
      }
    }

    // With a null subtitle no second Text is emitted, so spacedBy adds no 4 dp gap below the
    // title.
    subtitle?.also {
      when(it) {
        is AnnotatedString -> {
          Text(
            text = it,
            color = colorResource(R.color.p),
            style = TextStyle(fontSize = 16.sp)
          )
        }
        else -> {
          Text(
            text = it.toString(),
            color = colorResource(R.color.p),
            style = TextStyle(fontSize = 16.sp)
          )
        }
      }
    }
  }
}

@Composable
private fun SettingsTitleContent(
  modifier: Modifier = Modifier.Companion,
  content: @Composable BoxScope.() -> Unit
) {
  // heightIn keeps a one-line title at least 64 dp tall. Content is centred vertically and aligned
  // to the start.
  Box(
    modifier = modifier
      .padding(horizontal = 16.dp, vertical = 4.dp)
      .heightIn(min = 64.dp),
    contentAlignment = Alignment.CenterStart
  ) {
    content()
  }
}

/**
 * Returns the receiver unchanged when disabled or when no handler is given, so that region gets no
 * ripple and no click semantics.
 */
private fun Modifier.withOptionalClick(
  enabled: Boolean,
  onClick: (() -> Unit)?
): Modifier {
  return if (enabled && onClick != null) {
    clickable { onClick() }
  } else {
    this
  }
}

@Composable
fun SettingsContainer(
  modifier: Modifier = Modifier.Companion,
  text: CharSequence,
  fillMaxWidth: Boolean = true,
  subtitle: CharSequence? = null,
  enabled: Boolean = true,
  onClick: (() -> Unit)? = null,
  clickTarget: ClickTarget = ClickTarget.Title,
  content: (@Composable () -> Unit)? = null
) {
  // Only the title slot is built here. enabled, clickTarget and onClick pass through unchanged, so
  // click routing is decided in the overload below.
  SettingsContainer(
    modifier = modifier,
    enabled = enabled,
    fillMaxWidth = fillMaxWidth,
    onClick = onClick,
    clickTarget = clickTarget,
    title = {
      SettingsTitle(
        text = text,
        subtitle = subtitle
      )
    },
    content = content
  )
}

@Composable
fun SettingsContainer(
  modifier: Modifier = Modifier.Companion,
  enabled: Boolean,
  fillMaxWidth: Boolean = true,
  onClick: (() -> Unit)? = null,
  clickTarget: ClickTarget = ClickTarget.Title,
  title: (@Composable () -> Unit)? = null,
  content: (@Composable () -> Unit)? = null
) {
  // fillMaxWidth is applied before clickable, so with Both the touch area spans the full width.
  // The border is drawn last, around the whole column.
  Column(
    modifier = (if (fillMaxWidth) modifier.fillMaxWidth() else modifier)
      .withOptionalClick(enabled = enabled && clickTarget == ClickTarget.Both, onClick = onClick)
      .wrapContentHeight()
      .border(1.dp, colorResource(R.color.b), RoundedCornerShape(2.dp)),
    verticalArrangement = Arrangement.Top
  ) {
    // The divider appears only when both a title and content exist. Content without a title gets
    // no divider.
    if (title != null) {
      SettingsTitleContent(
        modifier = Modifier.Companion
          .alpha(if (enabled) 1f else 0.5f)
          .fillMaxWidth()
          .withOptionalClick(enabled = enabled && clickTarget == ClickTarget.Title, onClick = onClick)
      ) {
        title()
      }

      if (content != null) {
        // background comes after the 1 dp horizontal padding, so the line stops 1 dp short of each
        // side, level with the 1 dp border.
        Spacer(
          modifier = Modifier.Companion
            .height(1.dp)
            .padding(horizontal = 1.dp)
            .fillMaxWidth()
            .background(colorResource(R.color.b))
        )
      }
    }

    if (content != null) {
      // Padding is applied after clickable, so the 16 dp margin around the content also responds
      // to a Content click.
      Box(
        modifier = Modifier.Companion
          .alpha(if (enabled) 1f else 0.5f)
          .withOptionalClick(enabled = enabled && clickTarget == ClickTarget.Content, onClick = onClick)
          .padding(16.dp)
      ) {
        content()
      }
    }
  }
}
