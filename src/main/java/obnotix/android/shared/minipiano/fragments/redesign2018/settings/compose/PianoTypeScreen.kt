/*
 * Builds a Compose settings screen for picking a piano type: a two-column grid that starts with a
 * full-width header showing the current choice's title, followed by one selectable tile per
 * choice. The screen holds no selection state of its own. The caller passes in the selected
 * choice, receives each tap through onSelect, and must recompose with the new selection for the
 * checkmark and header to change. Each tile loads its preview through Glide into an embedded
 * ImageView. ObnotixTheme supplies a dark Material color set with transparent background and
 * surface.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import android.widget.ImageView
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.ClickTarget
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SelectableSettingsContainer

/**
 * Two stacked texts: a small bold uppercased label in white at about half opacity (alpha 0x80),
 * then the caller's text at 20sp. The 16dp horizontal padding is appended to the caller's
 * modifier.
 */
@Composable
fun PianoTypeMainHeader(
    modifier: Modifier = Modifier,
    text: String,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier.padding(horizontal = 16.dp)
    ) {
        // Kotlin's uppercase() is locale-invariant, so this label does not follow device-specific
        // casing rules.
        Text(
            text = stringResource(id = R.string.cu).uppercase(),
            color = Color(0x80FFFFFF),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text,
            color = colorResource(R.color.p),
            style = TextStyle(fontSize = 20.sp),
        )
    }
}

/**
 * The tile's title, checked state and click all go to SelectableSettingsContainer. The centered
 * Box fills whatever space that container gives its content slot.
 */
@Composable
fun PianoTypeItem(
    modifier: Modifier = Modifier,
    name: String,
    viewMode: PianoFragmentActivity.ViewMode? = null,
    onClick: () -> Unit,
    selected: Boolean,
) {
    SelectableSettingsContainer(
        modifier = modifier,
        title = name,
        checked = selected,
        clickTarget = ClickTarget.Both,
        onClick = onClick
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Inspection mode is true under preview tooling. There, a text placeholder stands in
            // for the Glide-backed AndroidView. Outside it, the factory creates the ImageView
            // once, and each run of update starts a new Glide load of viewMode into that same
            // view.
            if (LocalInspectionMode.current) {
                Text(
                    text = "Preview Not Available",
                    color = colorResource(R.color.p),
                    textAlign = TextAlign.Center
                )
            } else {
                // Glide renders the preview through ObnotixGlideModule's ViewMode loader.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { context -> ImageView(context).apply { contentDescription = "Piano Type Preview" } },
                    update = { imageView -> Glide.with(imageView).load(viewMode).into(imageView) },
                )
            }
        }
    }
}

@Composable
fun PianoTypeScreen(
    list: List<PianoTypeChoice>,
    selected: PianoTypeChoice,
    onSelect: (PianoTypeChoice) -> Unit,
) {
    // indexOf gives -1 when selected is not in the list, so the initial index becomes 0 and the
    // grid opens at the header. For a selected item at index 2, the grid starts at slot 3. The
    // state keeps only its first initial index, so later selection changes do not scroll the grid.
    val selectedIndex = list.indexOf(selected)
    // The header occupies the first grid slot, so entries are shifted by one
    val state = rememberLazyGridState(selectedIndex + 1)
    BoxWithConstraints(
        modifier = Modifier
            .background(Color.Transparent)
            .padding(horizontal = 16.dp)
            .padding(vertical = 4.dp),
    ) {
        // Tiles are 200dp tall unless two-thirds of the available height is smaller. With 240dp
        // available, a tile is 160dp. With 600dp or unbounded height, it is 200dp.
        val itemHeight = min(
            200.dp,
            maxHeight.div(1.5f),
        )
        LazyVerticalGrid(
            modifier = Modifier.testTag("grid"),
            state = state,
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // maxCurrentLineSpan stretches the header across both columns, so the choices start on
            // the next row.
            item(
                span = { GridItemSpan(maxCurrentLineSpan) }
            ) {
                PianoTypeMainHeader(text = selected.title)
            }
            // remember keyed on onSelect and pianoType keeps the same click lambda across
            // recompositions, rebuilding it only when either key changes. selected is decided by
            // equality with the passed choice.
            items(list) { pianoType ->
                PianoTypeItem(
                    modifier = Modifier.height(itemHeight),
                    name = pianoType.title,
                    viewMode = pianoType.pianoType,
                    onClick = remember(onSelect, pianoType) { { onSelect(pianoType) } },
                    selected = selected == pianoType
                )
            }
        }
    }
}

/**
 * primary and primaryVariant share one color, and secondary and secondaryVariant share another.
 * All the "on" colors share a single resource, and isLight is false.
 */
@Composable
fun ObnotixTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = Colors(
            primary = colorResource(id = R.color.n),
            primaryVariant = colorResource(id = R.color.n),
            secondary = colorResource(id = R.color.o),
            secondaryVariant = colorResource(id = R.color.o),
            background = Color.Transparent,
            surface = Color.Transparent,
            error = Color.Red,
            onPrimary = colorResource(id = R.color.p),
            onSecondary = colorResource(id = R.color.p),
            onBackground = colorResource(id = R.color.p),
            onSurface = colorResource(id = R.color.p),
            onError = colorResource(id = R.color.p),
            isLight = false
        ),
        content = { content() }
    )
}
