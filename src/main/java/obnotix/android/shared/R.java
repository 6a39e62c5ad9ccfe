package obnotix.android.shared;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        // Dialog and button text
        public static final int dialogTitle = 0x7f1301e8;
        public static final int dialogMessage = 0x7f1301e9;
        public static final int negativeButtonText = 0x7f130275;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] styleableArrayA = {
                0x7f040352,
                0x7f0403e2,
                0x7f04046b };
        public static final int styleableB = 0;
        public static final int styleableC = 1;
        public static final int styleableD = 2;

        public static final int[] styleableArrayE = {
                0x7f040034,
                0x7f04003c,
                0x7f04008d,
                0x7f040150,
                0x7f04019a,
                0x7f040246,
                0x7f040546 };
        public static final int styleableF = 0;
        public static final int styleableG = 1;
        public static final int styleableH = 2;
        public static final int styleableI = 3;
        public static final int styleableJ = 4;
        public static final int styleableK = 5;
        public static final int styleableL = 6;

        public static final int[] styleableArrayM = {
                0x01010095,
                0x01010097,
                0x01010098,
                0x7f0401fa,
                0x7f040278,
                0x7f04029d,
                0x7f040470 };
        public static final int styleableN = 0;
        public static final int styleableO = 1;
        public static final int styleableP = 2;
        public static final int styleableQ = 3;
        public static final int styleableR = 4;
        public static final int styleableS = 5;
        public static final int styleableT = 6;
    }

    public static final class xml {
        private xml() {}

    }

    public static final class font {
        private font() {}

        // Fonts
        public static final int defaultFont = 0x7f090000;
    }

    public static final class interpolator {
        private interpolator() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class layout {
        private layout() {}

    }

    public static final class mipmap {
        private mipmap() {}
    }

    public static final class raw {
        private raw() {}
    }

    public static final class anim {
        private anim() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class animator {
        private animator() {}
    }

    public static final class attr {
        private attr() {}
    }
}
