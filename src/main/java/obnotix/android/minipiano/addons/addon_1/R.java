package obnotix.android.minipiano.addons.addon_1;

public final class R {
	private R() {
	}

	public static final class string {
		private string() {
		}
	}

	public static final class raw {
		private raw() {
		}
	}
}
