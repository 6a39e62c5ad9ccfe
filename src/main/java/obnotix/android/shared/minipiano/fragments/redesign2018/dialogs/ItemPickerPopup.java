/*
 * Shows the options of an OptionList as a modal dropdown under an anchor view and reports the
 * chosen Option. show() copies each option's label, in order, into a new list for an ArrayAdapter.
 * A click's position is mapped back into optionList.getOptions(), so labels and options line up
 * while the options stay as they were at show().
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.minipiano.options.OptionList;

/**
 * A list of options under an anchor view; choosing one hands it to the listener and closes the
 * list. Callers fill getOptionList() before show().
 */
public final class ItemPickerPopup {
    public interface ItemPickerListener {
        void onItemSelected(OptionList.Option item);
    }

    private final OptionList optionList;
    private final ListPopupWindow popup;

    public ItemPickerPopup(FragmentActivity activity, View anchor, ItemPickerListener listener) {
        optionList = new OptionList(activity);
        popup = new ListPopupWindow(activity);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        // The position indexes getOptions() directly, since the label list was built from it in
        // the same order.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            listener.onItemSelected(optionList.getOptions().get(position));
        });
    }

    public OptionList getOptionList() {
        return optionList;
    }

    public void show() {
        // Labels are copied at each call, so options added after show() appear only on the next
        // show().
        List<String> labels = new ArrayList<>();
        for (OptionList.Option option : optionList.getOptions()) {
            labels.add(option.label);
        }
        // Uses the anchor view's context, not the activity passed to the constructor.
        popup.setAdapter(new ArrayAdapter<>(popup.getAnchorView().getContext(), android.R.layout.simple_list_item_1, labels));
        popup.show();
    }
}
