/*
 * Turns touches on the song view into playback actions. A press released within 250 ms toggles
 * play and pause. Every other action, such as a move, seeks the renderer by the vertical distance
 * since the previous event.
 */
package obnotix.android.shared.minipiano.songs;

import android.view.MotionEvent;

import java.util.Date;

public final class SongTouchHandler {
    
    private SongRenderer renderer;
    
    private long downTime;
    private float lastY;
    public boolean pressed;

    public SongTouchHandler(SongRenderer renderer) {
        this.renderer = renderer;
    }

    public final void handleTouch(MotionEvent event) {
        float y = event.getY();
        // lastY is updated after every event, so a move from y 300 to 310 seeks by 10. The first
        // event measures from 0.
        float dy = y - this.lastY;
        // MotionEvent uses action 0 for ACTION_DOWN and 1 for ACTION_UP.
        if (event.getAction() == 0) {
            this.pressed = true;
            this.downTime = new Date().getTime();
        } else if (event.getAction() == 1) {
            this.pressed = false;
            long duration = new Date().getTime() - this.downTime;
            if (duration <= 250) {
                this.renderer.togglePlayback();
            }
        } else {
            this.renderer.seekTo(dy);
        }

        this.lastY = y;
    }
    
}
