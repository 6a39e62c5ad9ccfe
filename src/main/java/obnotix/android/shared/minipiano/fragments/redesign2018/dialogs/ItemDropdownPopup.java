/*
 * Builds a modal ListPopupWindow anchored to a view and fed from a mutable string list. Callers
 * add entries through getItems(), then call show(), which wraps the current list in a fresh
 * adapter. The click handler maps a position back through that same list.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A dropdown list under an anchor view; choosing an entry hands its text to the listener and
 * closes the list.
 */
public final class ItemDropdownPopup {
    public interface OnItemSelected {
        void onItemSelected(String item);
    }

    private final List<String> items = new ArrayList<>();
    private final ListPopupWindow popup;

    public ItemDropdownPopup(Context context, View anchor, OnItemSelected listener) {
        popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        // The popup closes before the listener runs, and the position indexes items, the list the
        // adapter was built on.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            listener.onItemSelected(items.get(position));
        });
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * A new adapter is made on each show, so entries added since the last show appear.
     */
    public void show() {
        popup.setAdapter(new ArrayAdapter<>(popup.getAnchorView().getContext(), android.R.layout.simple_list_item_1, items));
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
