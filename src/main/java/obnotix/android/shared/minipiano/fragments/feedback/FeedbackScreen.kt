/*
 * Draws a feedback form in Compose from a FeedbackViewModel.State2 value and reports user actions
 * through FeedbackCallback, so state comes in and callback calls go out. The screen owns only the
 * text in its two fields. An Email state shows a single button that calls onSubmitted. Every other
 * state shows the form, a status line chosen by the state, and a submit button that passes the
 * typed text to onFailed.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ObnotixTheme

/**
 * Nothing here changes the state, so the caller must recompose this screen with each new State2 as
 * submission progresses.
 */
@Composable
fun FeedbackScreen(
    state: FeedbackViewModel.State2,
    callback: FeedbackCallback,
) = ObnotixTheme {

    // The back arrow calls onDismissed through a clickable modifier placed on the Icon itself.
    Scaffold(topBar = {
        TopAppBar(title = { FeedbackTopBarTitle() }, navigationIcon = {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null,
                modifier = Modifier.clickable { callback.onDismissed() },
                tint = colorResource(id = R.color.n)
            )
        })
    }) {

        Box(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {

            // IME insets are applied before scrolling, so the scroll area shrinks above the soft
            // keyboard. Width is capped at 400dp before the 16dp padding, which leaves at most
            // 368dp for content.
            Column(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.ime)
                    .widthIn(max = 400.dp)
                    .verticalScroll(state = rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // These are remembered above the Email branch, so the text survives recomposition
                // and state changes. Plain remember does not keep it when the composition is
                // recreated.
                val subject = remember { mutableStateOf("") }
                val body = remember { mutableStateOf("") }

                Text(
                    text = stringResource(id = R.string.di),
                    color = colorResource(id = R.color.p),
                    fontSize = 16.sp,
                )

                // Email replaces the form with one centred button. The typed text stays in subject
                // and body, but this branch does not pass it on.
                if (state is FeedbackViewModel.State2.Email) {
                    Button(onClick = callback::onSubmitted, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        EmailButtonLabel()
                    }
                } else {
                    // The first field is the tall one, at least five lines, with the
                    // feedback_message label. ImeAction.Next moves focus on, and its text becomes
                    // the subject argument of onFailed.
                    TextField(
                        value = subject.value,
                        onValueChange = { subject.value = it },
                        modifier = Modifier.fillMaxWidth(), label = {
                            SubjectLabel()
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            imeAction = ImeAction.Next
                        ),
                        minLines = 5
                    )

                    // The second field is single-line with an email keyboard and the
                    // feedback_email label. Its text becomes the body argument.
                    TextField(
                        value = body.value,
                        onValueChange = { body.value = it },
                        modifier = Modifier.fillMaxWidth(), label = {
                            BodyLabel()
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Done
                        ),
                        maxLines = 1,
                        minLines = 1
                    )

                    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

                        // Submitting shows a spinner, Failure shows the df text in colour c, and
                        // Success shows the dj text. Initial and any other state leave this area
                        // empty.
                        when (state) {

                            FeedbackViewModel.State2.Submitting -> CircularProgressIndicator(color = colorResource(id = R.color.n))
                            FeedbackViewModel.State2.Failure -> Text(text = stringResource(id = R.string.df), color = colorResource(id = R.color.c), fontSize = 16.sp)
                            FeedbackViewModel.State2.Success -> Text(text = stringResource(id = R.string.dj), color = colorResource(id = R.color.n), fontSize = 16.sp)
                            else -> Unit

                        }

                        // The controller is read during composition because a CompositionLocal
                        // can't be read inside onClick. It may be null, hence the safe call.
                        val keyboardController = LocalSoftwareKeyboardController.current

                        // Passes the subject as typed and the body as null when it is blank. For
                        // example, subject "Crash" and body "  " give onFailed("Crash", null), and
                        // an empty subject is passed as "". The button is enabled only in Initial
                        // and Failure, so it is disabled while Submitting and after Success.
                        Button(onClick = {
                            keyboardController?.hide()
                            val subjectText = subject.value
                            val bodyText = body.value
                            val _subject = subjectText
                            val _body = bodyText.ifBlank { null }
                            callback.onFailed(_subject, _body)
                        }, enabled = state is FeedbackViewModel.State2.Initial || state is FeedbackViewModel.State2.Failure) {
                            SubmitButtonLabel()
                        }

                        Text(
                            text = stringResource(id = R.string.dh),
                            color = colorResource(id = R.color.p),
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }

    }
}

/**
 * A FeedbackCallback whose three methods do nothing.
 */
private val emptyCallback = object : FeedbackCallback {
    override fun onSubmitted() = Unit
    override fun onFailed(subject: String, body: String?) = Unit
    override fun onDismissed() = Unit
}

/**
 * Each label composable below shows one string resource.
 */
@Composable
private fun FeedbackTopBarTitle() = Text(text = stringResource(id = R.string.feedback_title))

@Composable
private fun EmailButtonLabel() = Text(text = stringResource(id = R.string.feedback_email_button))

@Composable
private fun SubjectLabel() = Text(text = stringResource(id = R.string.feedback_message))

@Composable
private fun BodyLabel() = Text(text = stringResource(id = R.string.feedback_email))

@Composable
private fun SubmitButtonLabel() = Text(text = stringResource(id = R.string.feedback_submit))
