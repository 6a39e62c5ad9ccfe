package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that keeps the host's immersive mode: its window is shown unfocusable, takes the
 * activity's system UI flags, and only then becomes focusable, so the system bars stay hidden.
 */
public class ImmersiveDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        Activity activity = getActivity();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null || activity == null) {
            super.onStart();
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();
        window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
