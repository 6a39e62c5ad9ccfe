/*
 * Shows a grouped list of instruments for one of two preference slots, picked by the type that
 * newInstance stores in the arguments and that onCreate reads back before any view or screen name
 * is built. Tapping a child row saves that instrument's program number to the slot, updates the
 * header, reconnects the MIDI controller when a device is connected and logs the choice; a long
 * press does the same and then closes the host activity. On the PRIMARY screen only, and only on
 * first creation, feedback prompt events are forwarded to two analytics sinks and the Amplify
 * prompt may be shown.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.stkent.amplify.c.a.d_2;
import com.github.stkent.amplify.c.a.f;
import com.github.stkent.amplify.c.b_2;
import com.github.stkent.amplify.c.c_2;
import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;
import com.github.stkent.amplify.tracking.Amplify;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.playback.PianoMidiController;
import obnotix.android.shared.minipiano.fragments.instruments.InstrumentItem;
import obnotix.android.shared.minipiano.fragments.instruments.InstrumentListAdapter;
import obnotix.android.shared.minipiano.helper.ViewUtils;
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.ratings.RatingPromptController;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.tools.analytics.ReviewConfig;
import obnotix.android.shared.tools.analytics.SafeAnalytics;
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter;

public class InstrumentSettingsFragment extends ScrollRestoringFragment {

  /**
   * Key under which newInstance writes the type name and onCreate reads it; both sides must use
   * this same key.
   */
  private static String instrumentTypeKey = "instrumentType";

  /**
   * Stores the enum as its name so InstrumentType.valueOf in onCreate can rebuild it from the
   * arguments, including when the system recreates the fragment.
   */
  public static InstrumentSettingsFragment newInstance(InstrumentType type) {
    Bundle args = new Bundle();
    args.putString(instrumentTypeKey, type.name());

    InstrumentSettingsFragment fragment = new InstrumentSettingsFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Selects which preference slot the screen reads and writes: PRIMARY uses the primary instrument
   * number and SECONDARY the secondary one.
   */
  public enum InstrumentType {
    PRIMARY,
    SECONDARY
  }

  private ExpandableListView listView;
  private InstrumentListAdapter adapter;
  private TextView titleText;
  private TextView subtitleText;
  private DefaultLayoutPromptView promptView;

  private AppPreferences preferences
      = KoinJavaComponent.<AppPreferences>get(AppPreferences.class);

  private ReviewConfig analytics
      = KoinJavaComponent.<ReviewConfig>get(ReviewConfig.class);

  /**
   * Set in onCreate. getScreenName, onCreateView and selectInstrument all read it, so the fragment
   * has to be built through newInstance; without arguments getArguments() is null and onCreate
   * throws.
   */
  private InstrumentType instrumentType;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    instrumentType
        = InstrumentType.valueOf(getArguments().getString(instrumentTypeKey));
  }

  @Override
  public final String getScreenName() {
    // Also feeds the scroll key of ScrollRestoringFragment, e.g. "InstrumentSettings: PRIMARY"
    // gives the key "settings_fragment_scroll_instrumentsettings: primary".
    return "InstrumentSettings: " + instrumentType.name();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {
    View view = inflater.inflate(
        R.layout.D,
        container, false
    );

    listView = view.findViewById(R.id.bt);
    listView.setTag(instrumentType);

    // Inflated with the list as parent only for layout params, and not attached (false);
    // addHeaderView attaches it later.
    ViewGroup headerView
        = (ViewGroup) inflater.inflate(
            R.layout.E, listView, false
    );

    titleText = (TextView)headerView.findViewById(R.id.bs);
    subtitleText = (TextView)headerView.findViewById(R.id.br);

    promptView = view.findViewById(R.id.aZ);

    // Only the PRIMARY screen can show the feedback prompt; the SECONDARY screen hides it.
    if (instrumentType == InstrumentType.PRIMARY) {

      // savedInstanceState is null only on first creation, so a recreated fragment, e.g. after
      // rotation, neither registers the listener again nor retries the prompt.
      if (savedInstanceState == null) {
        try {

          promptView.a(new f() {
            @Override
            public void a(d_2 promptEvent) {
              // Each known event maps to a name/parameter pair, e.g. USER_GAVE_POSITIVE_FEEDBACK
              // gives ("intents_feedback", "positive"); any other event leaves both null and is
              // not reported.
              String eventName = null;
              String eventParameter = null;

              if (promptEvent == c_2.PROMPT_SHOWN) {
                eventName = "prompt";
                eventParameter = "shown";
              } else if (promptEvent == b_2.USER_INDICATED_CRITICAL_OPINION) {
                eventName = "choice";
                eventParameter = "critical";
              } else if (promptEvent == b_2.USER_INDICATED_POSITIVE_OPINION) {
                eventName = "choice";
                eventParameter = "positive";
              } else if (promptEvent == b_2.USER_DECLINED_CRITICAL_FEEDBACK) {
                eventName = "decline_feedback";
                eventParameter = "critical";
              } else if (promptEvent == b_2.USER_DECLINED_POSITIVE_FEEDBACK) {
                eventName = "decline_feedback";
                eventParameter = "positive";
              } else if (promptEvent == b_2.USER_GAVE_CRITICAL_FEEDBACK) {
                eventName = "intents_feedback";
                eventParameter = "critical";
              } else if (promptEvent == b_2.USER_GAVE_POSITIVE_FEEDBACK) {
                eventName = "intents_feedback";
                eventParameter = "positive";
              }

              if (eventName != null && eventParameter != null) {
                // Each event goes to both sinks under the category "FeedbackPrompt".
                AnalyticsReporter reporter
                    = KoinJavaComponent.<AnalyticsReporter>get(AnalyticsReporter.class);

                reporter.reportEventAsync("FeedbackPrompt", eventName, eventParameter);
                SafeAnalytics.trackEvent("FeedbackPrompt", eventName, eventParameter);
              }
            }
          });

          RatingPromptController controller
              = new RatingPromptController(getActivity());

          // The Amplify prompt is tried only when the rating controller reports no rating
          // available; promptIfReady still decides on its own whether to show it.
          if (!controller.isRatingAvailable()) {
            Amplify.getSharedInstance().promptIfReady(promptView);
          }
        } catch (Exception e) {
          // A failure while setting up the prompt is logged and swallowed, so the rest of the view
          // is still built.
          AnalyticsLog.logException(e);
        }
      }

    } else {
      promptView.setVisibility(View.GONE);
    }

    // Added before setAdapter, which older Android versions require for list header views.
    listView.addHeaderView(headerView);

    // The adapter gets the program number currently stored for this slot.
    adapter = new InstrumentListAdapter(
        getActivity(),
        instrumentType == InstrumentType.PRIMARY
            ? preferences.getPrimaryInstrumentNumber()
            : preferences.getSecondaryInstrumentNumber());

    listView.setAdapter(adapter);
    listView.setGroupIndicator(null);
    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    // A short tap on an instrument selects it and stays on the screen; returning true consumes the
    // click. Group rows are not handled here, so they keep the default expand and collapse.
    listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(
          ExpandableListView parent, View v,
          int groupPosition, int childPosition,
          long id
      ) {
        selectInstrument(groupPosition, childPosition);
        return true;
      }
    });

    // A long press on an instrument selects it and closes the activity; group and header rows
    // return false, so the press is not consumed.
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(
          AdapterView<?> parent, View view,
          int pos, long id
      ) {
        ExpandableListView listView= (ExpandableListView) parent;
        // pos is a flat list position; converting it to a packed position shows whether the row is
        // a child and, if so, its group and child indexes.
        long packedPosition = listView.getExpandableListPosition(pos);

        if (ExpandableListView.getPackedPositionType(packedPosition)
            == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
          int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
          int childPos = ExpandableListView.getPackedPositionChild(packedPosition);

          selectInstrument(groupPos, childPos);
          getActivity().finish();

          return true;
        } else {
          return false;
        }
      }
    });

    // The header's play button previews whichever item the adapter holds as selected.
    headerView.findViewById(R.id.bu).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        adapter.playSelected();
      }
    });

    // Finds the stored program's item. If none matches, the header keeps its inflated text and no
    // group is expanded.
    InstrumentItem item = adapter.findItemById(
        instrumentType == InstrumentType.PRIMARY
            ? preferences.getPrimaryInstrumentNumber()
            : preferences.getSecondaryInstrumentNumber());

    if (item != null) {
      titleText.setText(item.name);
      subtitleText.setText(item.group);

      // Opens the group that holds the current instrument and moves the list to it.
      int index = adapter.indexOfGroup(item);
      listView.expandGroup(index);
      listView.setSelection(index);
    }

    return view;
  }

  /**
   * Stops previews, saves the tapped item's program to the slot, moves the selection mark, updates
   * the header, reconnects MIDI if a device is connected, and logs the instrument label.
   */
  private void selectInstrument(int groupPosition, int childPosition) {
    // Stops any preview still playing before the selection changes.
    adapter.stopPlayers();

    InstrumentItem newItem
        = (InstrumentItem) adapter.getChild(groupPosition, childPosition);

    int instrument = newItem.program;

    if (instrumentType == InstrumentType.PRIMARY) {
      preferences.setPrimaryInstrumentNumber(instrument);
    } else {
      preferences.setSecondaryInstrumentNumber(instrument);
    }

    adapter.setSelectedItem(newItem);
    // Redraws the visible rows so the selection mark moves to the new item.
    listView.invalidateViews();

    titleText.setText(newItem.name);
    subtitleText.setText(newItem.group);

    MidiDeviceManager mdm
        = KoinJavaComponent.<MidiDeviceManager>get(MidiDeviceManager.class);

    // The controller is connected again only while a MIDI device is attached.
    if (mdm != null && mdm.hasConnectedDevice()) {
      PianoMidiController controller
          = KoinJavaComponent.<PianoMidiController>get(PianoMidiController.class);

      controller.connect();
    }

    // The program is read back from the preference just written, so it equals newItem.program.
    String screenName
        = ViewUtils.getLabel(requireContext(),
            instrumentType == InstrumentType.PRIMARY
                ? preferences.getPrimaryInstrumentNumber()
                : preferences.getSecondaryInstrumentNumber());

    Long.valueOf(instrumentType == InstrumentType.PRIMARY
        ? preferences.getPrimaryInstrumentNumber()
        : preferences.getSecondaryInstrumentNumber());

    SafeAnalytics.trackQuietly(
        "Piano",
        "Different Instrument Selected",
        screenName);
  }

  @Override
  public final ScrollView getScrollView() {
    return null;
  }

  @Override
  public void onPause() {
    super.onPause();

    // Previews stop whenever the screen pauses; the null check covers a pause before onCreateView
    // has built the adapter.
    if (adapter != null) {
      adapter.stopPlayers();
    }
  }
}
