/*
 * Inflates R.layout.G into an optional parent and binds sixteen child views of the ScrollView
 * root: two progress bars, two Compose hosts, three text views, three relative layouts and six
 * SwitchableSettingView rows. Each step records its id in viewId before searching. A null result
 * stops the chain, and the exception names that id. Only when every lookup succeeds does the
 * private constructor run, mapping positional arguments onto fields whose names differ from the
 * parameter names. The root doubles as the public scrollView field and as the value returned by
 * getRoot and getScrollRoot.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

public final class ProgressBinding implements ViewBinding {
	/**
	 * This is the same object as scrollView, because inflate passes the root ScrollView into both
	 * parameters.
	 */
	@NonNull
	private final ScrollView rootView;
	@NonNull
	public final ScrollView scrollView;

	@NonNull
	public final RelativeLayout layoutOne;

	@NonNull
	public final RelativeLayout layoutThree;
	@NonNull
	public final RelativeLayout layoutTwo;
	/**
	 * Private, so callers reach only titleTwo among the first two labels. Which label lands here
	 * depends on the order of the fifth and sixth constructor arguments.
	 */
	@NonNull
	private TextView textView;
	@NonNull
	public final TextView titleTwo;
	@NonNull
	private TextView titleThree;

	@NonNull
	public final ProgressBar progressOne;
	@NonNull
	private ProgressBar progressBarTwo;

	@NonNull
	public final SwitchableSettingView settingOne;
	@NonNull
	public final SwitchableSettingView settingTwo;
	@NonNull
	public final SwitchableSettingView settingThree;
	@NonNull
	public final SwitchableSettingView settingFour;
	@NonNull
	public final SwitchableSettingView settingFive;
	@NonNull
	public final SwitchableSettingView settingSix;

	@NonNull
	public final ComposeView composeOne;
	@NonNull
	public final ComposeView composeTwo;

	/**
	 * The parameter names do not match the fields they fill, so rely on the assignments below to
	 * see where each argument lands. Passing two same-typed arguments in the wrong order would
	 * compile without complaint.
	 */
	private ProgressBinding(
		@NonNull ScrollView rootView,
		@NonNull ProgressBar progressView,
		@NonNull ComposeView composeBeat,
		@NonNull ProgressBar progressBar,
		@NonNull TextView textViewOne,
		@NonNull TextView textViewTwo,
		@NonNull ComposeView composeMeasure,
		@NonNull RelativeLayout relativeLayoutOne,
		@NonNull ScrollView scrollView,
		@NonNull RelativeLayout layoutGeneral,
		@NonNull RelativeLayout relativeLayoutTwo,
		@NonNull TextView textViewThree,
		@NonNull SwitchableSettingView settingiNoteNameSystem,
		@NonNull SwitchableSettingView settingFlatSharp,
		@NonNull SwitchableSettingView settingNoteRange,
		@NonNull SwitchableSettingView settingSlider,
		@NonNull SwitchableSettingView settingSwitchActionBar,
		@NonNull SwitchableSettingView settingJustInTune
	) {
		// rootView and scrollView receive the same root from inflate, which passes it first and
		// ninth.
		this.rootView = rootView;
		this.progressOne = progressView;
		this.composeOne = composeBeat;
		this.progressBarTwo = progressBar;
		// textViewOne fills the public titleTwo, while textViewTwo fills the private textView.
		// Swapping these two arguments changes which label callers can reach.
		this.titleTwo = textViewOne;
		this.textView = textViewTwo;
		this.composeTwo = composeMeasure;
		this.layoutOne = relativeLayoutOne;
		this.scrollView = scrollView;
		this.layoutTwo = layoutGeneral;
		this.layoutThree = relativeLayoutTwo;
		this.titleThree = textViewThree;
		// The six setting rows keep their argument order: the first SwitchableSettingView argument
		// becomes settingOne, and so on through settingSix.
		this.settingOne = settingiNoteNameSystem;
		this.settingTwo = settingFlatSharp;
		this.settingThree = settingNoteRange;
		this.settingFour = settingSlider;
		this.settingFive = settingSwitchActionBar;
		this.settingSix = settingJustInTune;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	/**
	 * Returns the same object as getRoot, typed as ScrollView so callers can scroll without
	 * casting.
	 */
	@NonNull
	public ScrollView getScrollRoot() {
		return rootView;
	}

	@NonNull
	public static ProgressBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
		// Because attachToRoot is false, the parent, when given, is used only to build
		// LayoutParams for the root. With null, the root gets none. In both cases the caller must
		// add getRoot to a container itself.
		View view = layoutInflater.inflate(R.layout.G, viewGroup, false);
		// viewId tracks the id being looked up at each step, so a null result anywhere leaves the
		// right id for the exception.
		int viewId = R.id.o;
		ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.o);
		if (progressBar != null) {
			viewId = R.id.A;
			ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, R.id.A);
			if (composeView != null) {
				viewId = R.id.ah;
				ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(view, R.id.ah);
				if (progressBar2 != null) {
					viewId = R.id.ai;
					TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.ai);
					if (textView != null) {
						viewId = R.id.aD;
						TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.aD);
						if (textView3 != null) {
							viewId = R.id.aE;
							ComposeView composeMeasure = (ComposeView) ViewBindings.findChildViewById(view, R.id.aE);
							if (composeMeasure != null) {
								viewId = R.id.aF;
								RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.aF);
								if (relativeLayout != null) {
									// The root is cast only after the first seven lookups pass. If
									// one of those fails, the missing-view exception is raised
									// before any ClassCastException from a wrong root type.
									ScrollView scrollView = (ScrollView) view;
									viewId = R.id.aG;
									RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.aG);
									if (relativeLayout2 != null) {
										viewId = R.id.aH;
										RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.aH);
										if (relativeLayout3 != null) {
											viewId = R.id.aK;
											TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.aK);
											if (textView2 != null) {
												viewId = R.id.cb;
												SwitchableSettingView switchableSettingView = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.cb);
												if (switchableSettingView != null) {
													viewId = R.id.cc;
													SwitchableSettingView switchableSettingView2 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.cc);
													if (switchableSettingView2 != null) {
														viewId = R.id.cd;
														SwitchableSettingView switchableSettingView3 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.cd);
														if (switchableSettingView3 != null) {
															viewId = R.id.ce;
															SwitchableSettingView switchableSettingView4 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.ce);
															if (switchableSettingView4 != null) {
																viewId = R.id.cf;
																SwitchableSettingView switchableSettingView5 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.cf);
																if (switchableSettingView5 != null) {
																	viewId = R.id.cg;
																	SwitchableSettingView switchableSettingView6 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.cg);
																	if (switchableSettingView6 != null) {
																		// Mapping by id: progressOne gets R.id.o and
																		// progressBarTwo gets R.id.ah. composeOne gets
																		// R.id.A and composeTwo gets R.id.aE. titleTwo gets
																		// R.id.ai, textView gets R.id.aD and titleThree gets
																		// R.id.aK. layoutOne, layoutTwo and layoutThree
																		// get R.id.aF, aG and aH. settingOne to settingSix
																		// get R.id.cb to R.id.cg.
																		return new ProgressBinding(
																			scrollView,
																			progressBar,
																			composeView,
																			progressBar2,
																			textView,
																			textView3,
																			composeMeasure,
																			relativeLayout,
																			scrollView,
																			relativeLayout2,
																			relativeLayout3,
																			textView2,
																			switchableSettingView,
																			switchableSettingView2,
																			switchableSettingView3,
																			switchableSettingView4,
																			switchableSettingView5,
																			switchableSettingView6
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
		// Example: if R.id.ce is absent, the chain stops after the third setting row, and the
		// message carries the resolved resource name of R.id.ce.
		String missingId = view.getResources().getResourceName(viewId);
		// The method throws instead of returning null, so no caller ever holds a binding with null
		// fields.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
