/*
 * Shows a setting row from the SwitchRowBinding2 layout with a visible switch whose checked state
 * is the row's value. The attribute constructor reads two strings and a boolean from the attribute
 * set; the boolean defaults to false and becomes the initial checked state. A click anywhere on
 * the row toggles the switch, but only while the switch is enabled. As in SettingView, setTitle
 * writes into subtitleText, and setSummary writes into titleText and hides it when empty.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.SwitchRowBinding2;

public final class SwitchableSettingView extends FrameLayout
{
    private final SwitchRowBinding2 binding;

    public SwitchableSettingView (Context context, AttributeSet attrs)
    {
        super( context, attrs );

        SwitchRowBinding2 inflate = SwitchRowBinding2 .inflate( LayoutInflater .from(context), this );

        binding = inflate;

        TypedArray theme = context .obtainStyledAttributes( attrs, R.styleable.f );

        CharSequence title   = theme  .getString( R.styleable.f_i );
        CharSequence summary = theme  .getString( R.styleable.f_h );

        boolean enabled = theme .getBoolean( R.styleable.f_g, false );

        setTitle     ( title );
        setSummary   ( summary );
        // This runs inside the constructor, so no listener registered through
        // setOnCheckedChangeListener exists yet to see this initial value.
        setChecked   ( enabled );

        //clicking anywhere toggles the switch while it is enabled
        getRootView().setOnClickListener( (View view) -> {
            // toggle goes through the switch's normal checked-state change, so a registered
            // OnCheckedChangeListener fires for row clicks just as for taps on the switch.
            if ( binding .toggleSwitch .isEnabled() )
            {
                binding .toggleSwitch .toggle();
            }
        });

        theme .recycle();


        binding  .toggleSwitch.setSaveEnabled( false );
    }


    public SwitchableSettingView (Context context)
    {
        this (context, null);
    }


    public final SwitchRowBinding2 getBinding ()
    {
        return binding;
    }


    public final void setOnCheckedChangeListener ( CompoundButton.OnCheckedChangeListener listener )
    {
        // The listener is set directly on the switch. It therefore also fires for setChecked calls
        // that change the value, not only for user clicks.
        binding .toggleSwitch.setOnCheckedChangeListener( listener );
    }


    public final void setChecked ( boolean checked )
    {
        binding .toggleSwitch .setChecked( checked );
    }


    public final boolean isChecked ()
    {
       return binding .toggleSwitch .isChecked();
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

        // Null or zero-length text gives GONE. Example: an empty summary attribute leaves only the
        // subtitleText line and the switch visible.
        if ((text == null || text.length() == 0 ? 1 : 0) != 0)
        {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        titleTextView2.setVisibility(visibility);
    }


    @Override
    public final void setEnabled ( boolean enable )
    {
        binding .subtitleText .setEnabled( enable );
        binding .titleText .setEnabled( enable );
        // Disabling the switch as well makes the row's click listener skip toggling, so a disabled
        // row ignores clicks anywhere.
        binding .toggleSwitch .setEnabled( enable );
    }
}
