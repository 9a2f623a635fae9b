package com.brivavik.trainwhistlesandsounds;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
        public static final int icon = 0x7f020001;
        public static final int stop = 0x7f020002;
        public static final int train1 = 0x7f020003;
        public static final int train10 = 0x7f020004;
        public static final int train11 = 0x7f020005;
        public static final int train12 = 0x7f020006;
        public static final int train2 = 0x7f020007;
        public static final int train3 = 0x7f020008;
        public static final int train4 = 0x7f020009;
        public static final int train5 = 0x7f02000a;
        public static final int train6 = 0x7f02000b;
        public static final int train7 = 0x7f02000c;
        public static final int train8 = 0x7f02000d;
        public static final int train9 = 0x7f02000e;
    }
    public static final class id {
        public static final int adView = 0x7f060003;
        public static final int gridview = 0x7f060002;
        public static final int mainLayout = 0x7f060000;
        public static final int stopSounds = 0x7f060001;
    }
    public static final class layout {
        public static final int main = 0x7f030000;
        public static final int main_top = 0x7f030001;
    }
    public static final class raw {
        public static final int blowingwhistle = 0x7f040000;
        public static final int chuggingalong = 0x7f040001;
        public static final int crossingsound = 0x7f040002;
        public static final int doubletoot = 0x7f040003;
        public static final int highwhistle = 0x7f040004;
        public static final int longwhistle = 0x7f040005;
        public static final int loudertrainhorn = 0x7f040006;
        public static final int mediumhorn = 0x7f040007;
        public static final int rollingtrain = 0x7f040008;
        public static final int shorthorn = 0x7f040009;
        public static final int stop = 0x7f04000a;
        public static final int tootinghorn = 0x7f04000b;
        public static final int trainwhistle = 0x7f04000c;
    }
    public static final class string {
        public static final int app_name = 0x7f050001;
        public static final int hello = 0x7f050000;
        public static final int stop = 0x7f050002;
    }
}
