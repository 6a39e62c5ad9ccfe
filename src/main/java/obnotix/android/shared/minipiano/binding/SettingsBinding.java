/*
 * Inflates R.layout.F into an optional parent and binds sixteen child views of the ScrollView
 * root: a switch, three radio buttons, two Compose hosts, six SwitchableSettingView rows, and four
 * layout containers. Each lookup stores its id in viewId before searching, so the first null
 * result ends the chain and is named in the thrown message. Only a complete tree yields an
 * instance through the private constructor. The constructor receives the root twice, so rootView
 * and the public scrollView field are the same object.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

public final class SettingsBinding implements ViewBinding {
	@NonNull
	private final ScrollView rootView;

	/**
	 * Filled from R.id.n, the third lookup in inflate.
	 */
	@NonNull
	public final SwitchCompat soundSwitch;

	/**
	 * radioFirst, radioSecond and radioThird come from R.id.p, R.id.Z and R.id.bA.
	 */
	@NonNull
	public final AppCompatRadioButton radioFirst;

	@NonNull
	public final AppCompatRadioButton radioSecond;

	@NonNull
	public final AppCompatRadioButton radioThird;

	@NonNull
	public final ComposeView composeFirst;

	/**
	 * Filled from R.id.bm, while composeFirst comes from R.id.ag.
	 */
	@NonNull
	private ComposeView composeSecond;

	/**
	 * settingOne through settingSix come from R.id.bW, bX, bY, bZ, ca and ch, in that order.
	 */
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

	/**
	 * Filled from R.id.l. relativeLayout below comes from R.id.m.
	 */
	@NonNull
	public final LinearLayout linearLayout;

	@NonNull
	public final RelativeLayout relativeLayout;

	/**
	 * Filled from R.id.cr. frameLayout2 comes from R.id.cA, the last id the chain checks.
	 */
	@NonNull
	private FrameLayout frameLayout;
	@NonNull
	private FrameLayout frameLayout2;

	@NonNull
	public final ScrollView scrollView;

	/**
	 * In this list, radioButtonThird sits after scrollView, while the first two radio buttons come
	 * near the top. inflate's argument order must mirror this exactly, and swapping same-typed
	 * arguments would compile silently.
	 */
	private SettingsBinding(
		@NonNull ScrollView rootView,
		@NonNull LinearLayout linearLayout,
		@NonNull RelativeLayout relativeLayout,
		@NonNull SwitchCompat switchCompat,
		@NonNull AppCompatRadioButton radioButtonFirst,
		@NonNull AppCompatRadioButton radioButtonSecond,
		@NonNull ComposeView composeFirst,
		@NonNull ComposeView composeSecond,
		@NonNull ScrollView scrollView,
		@NonNull AppCompatRadioButton radioButtonThird,
		@NonNull SwitchableSettingView settingOne,
		@NonNull SwitchableSettingView settingTwo,
		@NonNull SwitchableSettingView settingThree,
		@NonNull SwitchableSettingView settingFour,
		@NonNull SwitchableSettingView settingFive,
		@NonNull SwitchableSettingView settingSix,
		@NonNull FrameLayout frameLayout,
		@NonNull FrameLayout frameLayout2
	) {
		this.rootView = rootView;
		this.linearLayout = linearLayout;
		this.relativeLayout = relativeLayout;
		this.soundSwitch = switchCompat;
		this.radioFirst = radioButtonFirst;
		this.radioSecond = radioButtonSecond;
		this.composeFirst = composeFirst;
		this.composeSecond = composeSecond;
		this.scrollView = scrollView;
		this.radioThird = radioButtonThird;
		this.settingOne = settingOne;
		this.settingTwo = settingTwo;
		this.settingThree = settingThree;
		this.settingFour = settingFour;
		this.settingFive = settingFive;
		this.settingSix = settingSix;
		this.frameLayout = frameLayout;
		this.frameLayout2 = frameLayout2;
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
	public static SettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
		// attachToRoot is false, so the root itself is returned and left detached. The parent,
		// when given, only supplies LayoutParams.
		View view = layoutInflater.inflate(R.layout.F, viewGroup, false);
		// viewId is reassigned before every lookup, so it always names the id that was just
		// searched for.
		int viewId = R.id.l;
		LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.l);
		if (linearLayout != null) {
			viewId = R.id.m;
			RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.m);
			if (relativeLayout != null) {
				viewId = R.id.n;
				SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.n);
				if (switchCompat != null) {
					viewId = R.id.p;
					AppCompatRadioButton radioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.p);
					if (radioButton != null) {
						viewId = R.id.Z;
						AppCompatRadioButton radioButton2 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.Z);
						if (radioButton2 != null) {
							viewId = R.id.ag;
							ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, R.id.ag);
							if (composeView != null) {
								viewId = R.id.bm;
								ComposeView composeView2 = (ComposeView) ViewBindings.findChildViewById(view, R.id.bm);
								if (composeView2 != null) {
									// The root is cast to ScrollView only after the first seven
									// lookups pass. A failure among those is reported as an absent
									// id rather than as a ClassCastException.
									ScrollView scrollView = (ScrollView) view;
									viewId = R.id.bA;
									AppCompatRadioButton radioButton3 = (AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.bA);
									if (radioButton3 != null) {
										viewId = R.id.bW;
										SwitchableSettingView switchableSettingView = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.bW);
										if (switchableSettingView != null) {
											viewId = R.id.bX;
											SwitchableSettingView switchableSettingView2 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.bX);
											if (switchableSettingView2 != null) {
												viewId = R.id.bY;
												SwitchableSettingView switchableSettingView3 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.bY);
												if (switchableSettingView3 != null) {
													viewId = R.id.bZ;
													SwitchableSettingView switchableSettingView4 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.bZ);
													if (switchableSettingView4 != null) {
														viewId = R.id.ca;
														SwitchableSettingView switchableSettingView5 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.ca);
														if (switchableSettingView5 != null) {
															viewId = R.id.ch;
															SwitchableSettingView switchableSettingView6 = (SwitchableSettingView) ViewBindings.findChildViewById(view, R.id.ch);
															if (switchableSettingView6 != null) {
																viewId = R.id.cr;
																FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.cr);
																if (frameLayout != null) {
																	viewId = R.id.cA;
																	FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.cA);
																	if (frameLayout2 != null) {
																		// Reached only when all sixteen lookups succeed.
																		// scrollView is passed as the first and ninth
																		// argument.
																		return new SettingsBinding(
																			scrollView,
																			linearLayout,
																			relativeLayout,
																			switchCompat,
																			radioButton,
																			radioButton2,
																			composeView,
																			composeView2,
																			scrollView,
																			radioButton3,
																			switchableSettingView,
																			switchableSettingView2,
																			switchableSettingView3,
																			switchableSettingView4,
																			switchableSettingView5,
																			switchableSettingView6,
																			frameLayout,
																			frameLayout2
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
		// Example: if R.id.bA is absent, the chain stops right after the root cast, and the
		// message ends with the resource name of R.id.bA.
		String missingId = view.getResources().getResourceName(viewId);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
