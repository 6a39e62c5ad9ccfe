package obnotix.android.shared.minipiano.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import obnotix.android.shared.minipiano.binding.DialogMessageBinding;

public final class ToastHelper {

    public static final ToastHelper instance = new ToastHelper();

    private ToastHelper() {}

    /**
     * Shows the message in the inflated message layout rather than the default toast text, for
     * LENGTH_SHORT.
     */
    public static void show(Context context, String message) {

        // Inflate the message view through its binding
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        DialogMessageBinding binding = DialogMessageBinding.inflate(layoutInflater);

        // show message info
        binding.message.setText(message);

        // Show the inflated view in a newly created Toast
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setView((View) binding.getRoot());
        toast.show();
    }
}
