// Stand-in for the Amplify rating-prompt library (com.github.stkent:amplify, shrunk names as the app calls them); not served by a registry.
package com.github.stkent.amplify.c;

import android.view.View;

import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;

/**
 * The shared prompt manager: b() the instance, a(days)/b(days) the cooldowns after install and after
 * the last prompt, d() whether to prompt now, a(view) shows the view when it should prompt.
 */
public final class a_2 {
    private static final a_2 sharedInstance = new a_2();

    private final long createdAt = System.currentTimeMillis();
    private int installCooldownDays;
    private int promptCooldownDays;
    private long lastPromptAt = -1;

    public static a_2 b() {
        return sharedInstance;
    }

    public a_2 a(int days) {
        installCooldownDays = days;
        return this;
    }

    public a_2 b(int days) {
        promptCooldownDays = days;
        return this;
    }

    public boolean d() {
        long now = System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;
        return now - createdAt >= installCooldownDays * day && (lastPromptAt < 0 || now - lastPromptAt >= promptCooldownDays * day);
    }

    public void a(DefaultLayoutPromptView promptView) {
        if (d()) {
            lastPromptAt = System.currentTimeMillis();
            promptView.setVisibility(View.VISIBLE);
            promptView.notifyEvent(c_2.PROMPT_SHOWN);
        }
    }
}
