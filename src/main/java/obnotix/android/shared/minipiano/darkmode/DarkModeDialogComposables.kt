package obnotix.android.shared.minipiano.darkmode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.R

/**
 * # DarkModeDialogComposables
 * 
 * Collection of pre-configured composables for the dark mode dialog and its previews.
 * 
 * Provides the tinted icon contents and several preview configurations
 * with different theme options, sizing and background settings.
 */
object DarkModeDialogComposables {

    /**
     * Icon content filling the available space.
     * 
     * The string argument is not used; the icon has no content description.
     */
    val imageContentLambda: @Composable (String) -> Unit = {
        Icon(
            painter = painterResource(R.drawable.image_content_icon),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            tint = colorResource(R.color.icon_tint)
        )
    }

    /**
     * Alternative icon content with a different drawable.
     * 
     * The string argument is not used; the icon has no content description.
     */
    val altImageContentLambda: @Composable (String) -> Unit = {
        Icon(
            painter = painterResource(R.drawable.alt_image_content_icon),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            tint = colorResource(R.color.icon_tint)
        )
    }

    /**
     * Preview of a wrapped light dialog, image visibility left at its default.
     */
    val LightWrappedDialogLambda = @Composable {
        // The background follows wrapContentSize, so it paints only the area the dialog measures
        // to, not any larger space the parent enforces.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(Color.a()),
            contentAlignment = Alignment.a(),
            content = {
                DarkModeDialog(
                    initialThemeMode = DarkModeThemeOption.Light,
                    initialWrapContent = true,
                    listener = previewListener
                )
            }
        )
    }
    
    /**
     * Preview of a wrapped light dialog with the image hidden.
     */
    val LightWrappedDialogAltLambda = @Composable {
        // Differs from the previous preview only by hiding the foreground image.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(Color.a()),
            contentAlignment = Alignment.a(),
            content = {
                DarkModeDialog(
                    initialThemeMode = DarkModeThemeOption.Light,
                    initialForegroundImageVisible = false,
                    initialWrapContent = true,
                    listener = previewListener
                )
            }
        )
    }
    
    /**
     * Preview of a wrapped light dialog with the image shown.
     */
    val LightWrappedDialogNoneLambda = @Composable {
        // Passes the image flag explicitly as true, so this preview keeps showing the image even
        // if the default changes.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(Color.a()),
            contentAlignment = Alignment.a(),
            content = {
                DarkModeDialog(
                    initialThemeMode = DarkModeThemeOption.Light,
                    initialForegroundImageVisible = true,
                    initialWrapContent = true,
                    listener = previewListener
                )
            }
        )
    }

    /**
     * Preview of a light dialog that does not wrap its content,
     * image visibility left at its default.
     */
    val LightUnwrappedDialogLambda = @Composable {
        // The outer Box still wraps its content; only the dialog's own initialWrapContent is
        // false, so the dialog sets its own size here.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(Color.a()),
            contentAlignment = Alignment.a(),
            content = {
                DarkModeDialog(
                    initialThemeMode = DarkModeThemeOption.Light,
                    initialWrapContent = false,
                    listener = previewListener
                )
            }
        )
    }

    /**
     * Preview of the dark theme option with its drawable on the dialog background colour.
     */
    val DarkBackgroundDialogLambda = @Composable {
        // Shows a single ThemeOptionButton, not the whole dialog. With no wrapContentSize, the
        // background covers whatever size the parent gives the Box.
        Box(
            modifier = Modifier
                .background(colorResource(R.color.dialog_background)),
            contentAlignment = Alignment.a(),
            content = {
                ThemeOptionButton(
                    initialThemeMode = DarkModeThemeOption.Dark,
                    backgroundDrawable = R.drawable.dark_theme_image,
                    initialWrapContent = false,
                    listener = previewListener
                )
            }
        )
    }

    /**
     * Preview of the light theme options on the dialog background colour.
     */
    val LightBackgroundDialogLambda = @Composable {
        // Previews only the options content, with every initial flag given explicitly. The dialog
        // background colour comes from a resource instead of Color.a().
        Box(
            modifier = Modifier
                .background(colorResource(R.color.dialog_background)),
            contentAlignment = Alignment.a(),
            content = {
                ThemeOptionsContent(
                    initialThemeMode = DarkModeThemeOption.Light,
                    initialForegroundImageVisible = true,
                    initialWrapContent = true,
                    listener = previewListener
                )
            }
        )
    }
}
