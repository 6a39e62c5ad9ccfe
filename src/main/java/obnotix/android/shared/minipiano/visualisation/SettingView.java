/*
 * Shows a setting row built from the SwitchRowBinding2 layout with its switch hidden, leaving two
 * text lines. The attribute constructor inflates the row into this frame, copies two string
 * attributes in through setTitle and setSummary, and hides the switch. The context-only
 * constructor passes a null attribute set. setTitle writes into subtitleText and setSummary writes
 * into titleText, and setSummary hides titleText whenever it ends up empty.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.SwitchRowBinding2;

public final class SettingView extends FrameLayout
{
    private final SwitchRowBinding2 binding;

    public SettingView (Context context, AttributeSet attrs)
    {
        super(context, attrs);

        SwitchRowBinding2 inflate = SwitchRowBinding2 .inflate( LayoutInflater .from(context), this );

        binding = inflate;

        TypedArray theme = context .obtainStyledAttributes( attrs, R.styleable.f );

        CharSequence title   = theme  .getString( R.styleable.f_i );
        CharSequence summary = theme  .getString( R.styleable.f_h );

        setTitle     ( title );
        setSummary   ( summary );

        //the switch is hidden in this view
        SwitchCompat toggleSwitch = binding   .toggleSwitch;

        View toggleSwitchAsView = toggleSwitch;
        toggleSwitchAsView .setVisibility(View.GONE);

        // Recycled only after both strings have been read, because the TypedArray must not be used
        // after recycle.
        theme     .recycle();


        // With saving disabled, the switch's checked state is not stored or restored with the view
        // hierarchy's instance state.
        binding  .toggleSwitch.setSaveEnabled( false );
    }


    public SettingView (Context context)
    {
        this ( context,  null );
    }


    public final SwitchRowBinding2 getBinding ()
    {
        return this .binding;
    }


    //inverted meaning
    public final void setTitle ( CharSequence title )
    {
        binding .subtitleText .setText( title );
    }


    //inverted meaning
    public final void setSummary ( CharSequence summary )
    {
        binding .titleText .setText( summary );

        //inverted meaning
        TextView titleTextView = binding .titleText;
        View titleTextView2 = titleTextView;

        int visibility;
        CharSequence text = binding .titleText .getText();

        // A null or zero-length text sets GONE. Example: setSummary(null) leaves titleText empty,
        // so the row shows only the subtitleText line.
        if ((text == null || text.length() == 0 ? 1 : 0) != 0)
        {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        titleTextView2.setVisibility( visibility );
    }

    @Override
    public final void setEnabled ( boolean enable )
    {
        // Only the two text views change; super.setEnabled is not called, so isEnabled on this
        // frame keeps its previous value.
        binding .subtitleText .setEnabled( enable );
        binding .titleText .setEnabled( enable );
    }
}
