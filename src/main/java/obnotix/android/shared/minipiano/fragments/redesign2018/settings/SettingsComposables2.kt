/*
 * Provides Compose building blocks for a dark settings screen: a theme wrapper, a labelled
 * single-line input row and a bordered box that holds one setting. The theme builds a Colors set
 * and installs it through MaterialTheme, so composables nested inside read it from
 * MaterialTheme.colors. The row and the box set their text, background and border colors from
 * resources directly, so those colors hold even outside the theme. JVM names on the file and the
 * theme function fix how Java code reaches them.
 */
@file:JvmName("SettingsComposables2")

package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R

/**
 * Java callers know it as SettingsComposables2.AppTheme.
 */
@JvmName("AppTheme")
@Composable
fun ObnotixTheme(content: @Composable () -> Unit) {
    // isLight = false marks the set as dark, so Material components that choose defaults by
    // lightness treat it as a dark palette; both primary entries share one resource, as do both
    // secondary entries.
    val colors: Colors = Colors(
            primary = colorResource(R.color.n),
            secondary = colorResource(R.color.o),
            background = Color.Black,
            surface = Color.Black,
            error = Color.White,
            onPrimary = colorResource(R.color.p),
            onSurface = colorResource(R.color.p),
            onBackground = colorResource(R.color.p),
            onError = colorResource(R.color.p),
            onSecondary = colorResource(R.color.p),
            secondaryVariant = colorResource(R.color.o),
            primaryVariant = colorResource(R.color.n),
            isLight = false
    )

    // Only content composed inside this block sees these colors through MaterialTheme.colors.
    MaterialTheme(
            colors = colors
    ) {
        content()
    }
}

/**
 * The field is controlled: it shows only the value passed in, so the caller must store what
 * onValueChange delivers and pass it back, or typing has no visible effect.
 */
@Composable
fun ItemWithLabel(modifier: Modifier = Modifier, label: String, value: String, keyboardType: KeyboardType, onValueChange: (newValue: String) -> Unit) {

    Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = modifier
    ) {
        Text(text = label, color = colorResource(R.color.p), fontSize = 20.sp)
        // The fixed 80 dp width and singleLine mean longer input scrolls sideways within the field
        // instead of widening the row.
        TextField(
                value = value,
                onValueChange = onValueChange,
                colors = TextFieldDefaults.textFieldColors(
                        textColor = colorResource(R.color.p),
                        backgroundColor = Color.Black,
                ),
                keyboardOptions = KeyboardOptions(
                        keyboardType = keyboardType
                ),
                singleLine = true,
                textStyle = TextStyle(fontSize = 20.sp),
                modifier = Modifier.width(80.dp)
        )
    }
}

@Composable
fun SettingContainer(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // Modifier order matters: defaultMinSize comes before the vertical padding, so the 64 dp
    // minimum includes the 4 dp gaps above and below, leaving the bordered area at least 56 dp
    // tall; the trailing 1 dp padding keeps content off the border line.
    Box(
            contentAlignment = Alignment.CenterStart,
            modifier = modifier
                    .defaultMinSize(minHeight = 64.dp)
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .border(
                            width = 1.dp,
                            color = colorResource(R.color.b),
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(2.dp)
                    )
                    .padding(1.dp, 1.dp)
    ) {
        // Invoking content with this as receiver lets children use BoxScope alignment; without it
        // they all sit at CenterStart.
        content.invoke(this)
    }
}
