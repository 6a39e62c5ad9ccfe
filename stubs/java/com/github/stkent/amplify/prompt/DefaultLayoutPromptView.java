// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.stkent.amplify.c.a.d_2;
import com.github.stkent.amplify.c.a.f;

import java.util.ArrayList;
import java.util.List;

/** The prompt's view; hidden until the manager shows it, reports its events to the listeners. */
public class DefaultLayoutPromptView extends FrameLayout {
    private final List<f> listeners = new ArrayList<>();

    public DefaultLayoutPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void a(f listener) {
        listeners.add(listener);
    }

    public void notifyEvent(d_2 event) {
        for (f listener : listeners) {
            listener.a(event);
        }
    }
}
