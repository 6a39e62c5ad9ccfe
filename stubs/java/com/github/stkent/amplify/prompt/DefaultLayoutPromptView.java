// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.stkent.amplify.c.a.d_2;
import com.github.stkent.amplify.c.a.f;
import com.github.stkent.amplify.c.b_2;
import com.github.stkent.amplify.c.c_2;
import com.github.stkent.amplify.tracking.Amplify;

import java.util.ArrayList;
import java.util.List;

/**
 * The prompt's view; hidden until Amplify shows it, then asks whether the user enjoys the app: a yes
 * goes to the positive collectors, a no to the critical ones, and the prompt hides. Reports its
 * events to the listeners.
 */
public class DefaultLayoutPromptView extends FrameLayout {
    private final List<f> listeners = new ArrayList<>();
    private final Button yes;
    private final Button no;

    public DefaultLayoutPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView question = new TextView(context);
        question.setText("Enjoying the app?");
        row.addView(question, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        yes = new Button(context);
        yes.setText("Yes");
        row.addView(yes);
        no = new Button(context);
        no.setText("No");
        row.addView(no);
        addView(row);
        setVisibility(GONE);
    }

    public void a(f listener) {
        listeners.add(listener);
    }

    /** Asks the question; the answer goes to the collectors of {@code amplify}. */
    public void show(Amplify amplify) {
        yes.setOnClickListener(v -> answer(amplify, true));
        no.setOnClickListener(v -> answer(amplify, false));
        setVisibility(VISIBLE);
        notifyEvent(c_2.PROMPT_SHOWN);
    }

    private void answer(Amplify amplify, boolean positive) {
        setVisibility(GONE);
        notifyEvent(positive ? b_2.USER_INDICATED_POSITIVE_OPINION : b_2.USER_INDICATED_CRITICAL_OPINION);
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (amplify.collectFeedback((Activity) context, positive)) {
            notifyEvent(positive ? b_2.USER_GAVE_POSITIVE_FEEDBACK : b_2.USER_GAVE_CRITICAL_FEEDBACK);
        }
    }

    private void notifyEvent(d_2 event) {
        for (f listener : listeners) {
            listener.a(event);
        }
    }
}
