/*
 * Inflates the layout R.layout.C with no parent and checks seventeen child ids one after another,
 * then wraps the views it finds in a holder whose public fields give callers those views. Each
 * lookup stores its id in viewId before it searches. If any lookup comes back null, the chain
 * stops and the thrown message names that exact id. Only a fully resolved tree produces an
 * instance, because the constructor is private and inflate is the only place in the class that
 * calls it. The root ScrollView is stored twice: once as the private root behind getRoot and
 * getScrollRoot, and once as the public scrollView field.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.MultiOctaveFakeScrollPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;

public final class PianoScreenBinding implements ViewBinding {

	/**
	 * This is the same object as scrollView, because inflate passes the root as both arguments. It
	 * is kept private and reached through getRoot or getScrollRoot.
	 */
	@NonNull
	private final ScrollView rootView;
	@NonNull
	public final ScrollView scrollView;
	@NonNull
	private LinearLayout linearLayout;
	@NonNull
	private RelativeLayout relativeLayout;
	@NonNull
	private LinearLayout linearLayout2;
	@NonNull
	private RelativeLayout relativeLayout2;
	@NonNull
	private LinearLayout linearLayout3;
	/**
	 * Filled from the TextView under R.id.bS, which is the last id the inflate chain checks.
	 */
	@NonNull
	public final TextView titleText;

	@NonNull
	public final RadioGroup radioGroup;

	@NonNull
	public final AppCompatRadioButton radioFirst;

	@NonNull
	public final AppCompatRadioButton radioSecond;

	@NonNull
	public final AppCompatRadioButton radioThird;

	@NonNull
	public final AppCompatRadioButton radioFourth;

	/**
	 * Filled from R.id.bF. The radioGroup field above is filled from R.id.M.
	 */
	@NonNull
	public final RadioGroup radioGroupTwo;

	@NonNull
	public final AppCompatRadioButton radioFifth;

	@NonNull
	public final AppCompatRadioButton radioSixth;

	@NonNull
	public final AppCompatRadioButton radioSeventh;

	/**
	 * Filled from R.id.aP. The cast in inflate throws ClassCastException if the view under that id
	 * is of another type.
	 */
	@NonNull
	public final MultiOctaveFakeScrollPiano octavePiano;

	@NonNull
	public final ScrollBarPiano scrollBarPiano;

	/**
	 * The parameter order differs from the field declaration order, so inflate must pass its
	 * arguments in exactly this sequence. Swapping two arguments of the same type, such as
	 * radioButtonFirst and radioButtonSecond, would still compile but would bind the wrong widgets
	 * to the public fields.
	 */
	private PianoScreenBinding(
		@NonNull ScrollView rootView,
		@NonNull LinearLayout linearLayout,
		@NonNull ScrollView scrollView,
		@NonNull RelativeLayout relativeLayout,
		@NonNull LinearLayout linearLayout2,
		@NonNull AppCompatRadioButton radioButtonFirst,
		@NonNull AppCompatRadioButton radioButtonSecond,
		@NonNull AppCompatRadioButton radioButtonThird,
		@NonNull AppCompatRadioButton radioButtonFourth,
		@NonNull RadioGroup radioGroup,
		@NonNull MultiOctaveFakeScrollPiano octavePiano,
		@NonNull ScrollBarPiano scrollBarPiano,
		@NonNull RelativeLayout relativeLayout2,
		@NonNull AppCompatRadioButton radioButtonFifth,
		@NonNull AppCompatRadioButton radioButtonSixth,
		@NonNull AppCompatRadioButton radioButtonSeventh,
		@NonNull RadioGroup radioGroupTwo,
		@NonNull LinearLayout linearLayout3,
		@NonNull TextView tv
	) {
		this.rootView = rootView;
		this.linearLayout = linearLayout;
		this.scrollView = scrollView;
		this.relativeLayout = relativeLayout;
		this.linearLayout2 = linearLayout2;
		this.radioFirst = radioButtonFirst;
		this.radioSecond = radioButtonSecond;
		this.radioThird = radioButtonThird;
		this.radioFourth = radioButtonFourth;
		this.radioGroup = radioGroup;
		this.octavePiano = octavePiano;
		this.scrollBarPiano = scrollBarPiano;
		this.relativeLayout2 = relativeLayout2;
		this.radioFifth = radioButtonFifth;
		this.radioSixth = radioButtonSixth;
		this.radioSeventh = radioButtonSeventh;
		this.radioGroupTwo = radioGroupTwo;
		this.linearLayout3 = linearLayout3;
		// The parameter tv becomes titleText. The assignment is the only place that shows this
		// mapping.
		this.titleText = tv;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public ScrollView getScrollRoot() {
		return rootView;
	}

	@NonNull
	public static PianoScreenBinding inflate(@NonNull LayoutInflater layoutInflater) {
		// With a null parent and attachToRoot false, the root comes back detached, and no
		// LayoutParams are built from its layout attributes. The caller must add it to a
		// container.
		View view = layoutInflater.inflate(R.layout.C, null, false);
		// viewId always holds the id currently being looked up. On a null result, the throw at the
		// end therefore reports that id rather than the first or the last one.
		int viewId = R.id.l;
		LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.l);
		if (linearLayout != null) {
			// The cast assumes the layout root is a ScrollView. It runs only after the first
			// lookup succeeds, so a wrong root type then fails with ClassCastException instead of
			// the missing-view message.
			ScrollView scrollView = (ScrollView) view;
			viewId = R.id.G;
			RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.G);
			if (relativeLayout != null) {
				viewId = R.id.H;
				LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.H);
				if (linearLayout2 != null) {
					viewId = R.id.I;
					AppCompatRadioButton radioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.I);
					if (radioButton != null) {
						viewId = R.id.J;
						AppCompatRadioButton radioButton2 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.J);
						if (radioButton2 != null) {
							viewId = R.id.K;
							AppCompatRadioButton radioButton3 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.K);
							if (radioButton3 != null) {
								viewId = R.id.L;
								AppCompatRadioButton radioButton4 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.L);
								if (radioButton4 != null) {
									viewId = R.id.M;
									RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.M);
									if (radioGroup != null) {
										viewId = R.id.aP;
										MultiOctaveFakeScrollPiano octavePiano = (MultiOctaveFakeScrollPiano) ViewBindings.findChildViewById(view, R.id.aP);
										if (octavePiano != null) {
											viewId = R.id.bo;
											ScrollBarPiano scrollBarPiano = (ScrollBarPiano) ViewBindings.findChildViewById(view, R.id.bo);
											if (scrollBarPiano != null) {
												viewId = R.id.bB;
												RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.bB);
												if (relativeLayout2 != null) {
													viewId = R.id.bC;
													AppCompatRadioButton radioButton5 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.bC);
													if (radioButton5 != null) {
														viewId = R.id.bD;
														AppCompatRadioButton radioButton6 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.bD);
														if (radioButton6 != null) {
															viewId = R.id.bE;
															AppCompatRadioButton radioButton7 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.bE);
															if (radioButton7 != null) {
																viewId = R.id.bF;
																RadioGroup radioGroup2 = (RadioGroup) ViewBindings.findChildViewById(view, R.id.bF);
																if (radioGroup2 != null) {
																	viewId = R.id.bR;
																	LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bR);
																	if (linearLayout3 != null) {
																		viewId = R.id.bS;
																		TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.bS);
																		if (textView != null) {
																			// Reached only when all seventeen lookups succeed.
																			// scrollView is passed first and third, which fills
																			// both rootView and the public scrollView field.
																			return new PianoScreenBinding(
																				scrollView,
																				linearLayout,
																				scrollView,
																				relativeLayout,
																				linearLayout2,
																				radioButton,
																				radioButton2,
																				radioButton3,
																				radioButton4,
																				radioGroup,
																				octavePiano,
																				scrollBarPiano,
																				relativeLayout2,
																				radioButton5,
																				radioButton6,
																				radioButton7,
																				radioGroup2,
																				linearLayout3,
																				textView
																			);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Example: if R.id.H is absent, viewId still holds R.id.H. getResourceName turns it into
		// its package:type/name form, and that text ends the exception message. An id unknown to
		// the resources would instead throw Resources.NotFoundException here.
		String missingId = view.getResources().getResourceName(viewId);
		// The method throws rather than returning null, so callers never receive a partly filled
		// binding.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
