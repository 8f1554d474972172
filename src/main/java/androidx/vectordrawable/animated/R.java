package androidx.vectordrawable.animated;

public final class R {
    public static final class attr {
        public static int a = 2130968626;
        public static int b = 2130969142;
        public static int c = 2130969144;
        public static int d = 2130969145;
        public static int e = 2130969146;
        public static int f = 2130969147;
        public static int g = 2130969148;
        public static int h = 2130969149;
        public static int i = 2130969151;
        public static int j = 2130969152;
        public static int k = 2130969153;
        public static int l = 2130970048;
    }

    public static final class color {
        public static int a = 2131100459;
        public static int b = 2131100460;
        public static int c = 2131100480;
        public static int d = 2131100482;
    }

    public static final class dimen {
        public static int a = 2131165276;
        public static int b = 2131165277;
        public static int c = 2131165278;
        public static int d = 2131165279;
        public static int e = 2131165280;
        public static int f = 2131165281;
        public static int g = 2131165282;
        public static int h = 2131166210;
        public static int i = 2131166211;
        public static int j = 2131166212;
        public static int k = 2131166213;
        public static int l = 2131166214;
        public static int m = 2131166215;
        public static int n = 2131166216;
        public static int o = 2131166217;
        public static int p = 2131166218;
        public static int q = 2131166219;
        public static int r = 2131166220;
        public static int s = 2131166221;
        public static int t = 2131166222;
        public static int u = 2131166223;
        public static int v = 2131166224;
    }

    public static final class drawable {
        public static int a = 2131231051;
        public static int b = 2131231052;
        public static int c = 2131231053;
        public static int d = 2131231054;
        public static int e = 2131231055;
        public static int f = 2131231056;
        public static int g = 2131231057;
        public static int h = 2131231058;
        public static int i = 2131231060;
        public static int j = 2131231061;
        public static int k = 2131231062;
        public static int l = 2131231063;
    }

    public static final class id {
        public static int A = 2131361841;
        public static int B = 2131361842;
        public static int C = 2131361843;
        public static int D = 2131361844;
        public static int E = 2131361845;
        public static int F = 2131361846;
        public static int G = 2131361847;
        public static int H = 2131361863;
        public static int I = 2131361865;
        public static int J = 2131361870;
        public static int K = 2131361880;
        public static int L = 2131361881;
        public static int M = 2131361910;
        public static int N = 2131361931;
        public static int O = 2131362044;
        public static int P = 2131362114;
        public static int Q = 2131362197;
        public static int R = 2131362256;
        public static int S = 2131362257;
        public static int T = 2131362269;
        public static int U = 2131362278;
        public static int V = 2131362324;
        public static int W = 2131362325;
        public static int X = 2131362480;
        public static int Y = 2131362482;
        public static int Z = 2131362483;
        public static int a = 2131361815;
        public static int a0 = 2131362484;
        public static int b = 2131361816;
        public static int b0 = 2131362552;
        public static int c = 2131361817;
        public static int c0 = 2131362553;
        public static int d = 2131361818;
        public static int d0 = 2131362653;
        public static int e = 2131361819;
        public static int e0 = 2131362654;
        public static int f = 2131361820;
        public static int f0 = 2131362655;
        public static int g = 2131361821;
        public static int g0 = 2131362656;
        public static int h = 2131361822;
        public static int h0 = 2131362660;
        public static int i = 2131361823;
        public static int i0 = 2131362662;
        public static int j = 2131361824;
        public static int j0 = 2131362663;
        public static int k = 2131361825;
        public static int k0 = 2131362664;
        public static int l = 2131361826;
        public static int l0 = 2131362666;
        public static int m = 2131361827;
        public static int m0 = 2131362667;
        public static int n = 2131361828;
        public static int n0 = 2131362690;
        public static int o = 2131361829;
        public static int o0 = 2131362691;
        public static int p = 2131361830;
        public static int q = 2131361831;
        public static int r = 2131361832;
        public static int s = 2131361833;
        public static int t = 2131361834;
        public static int u = 2131361835;
        public static int v = 2131361836;
        public static int w = 2131361837;
        public static int x = 2131361838;
        public static int y = 2131361839;
        public static int z = 2131361840;
    }

    public static final class integer {
        public static int a = 2131427431;
    }

    public static final class layout {
        public static int a = 2131558450;
        public static int b = 2131558594;
        public static int c = 2131558595;
        public static int d = 2131558602;
        public static int e = 2131558603;
        public static int f = 2131558607;
        public static int g = 2131558608;
    }

    public static final class string {
        public static int a = 2132017412;
    }

    public static final class style {
        public static int a = 2132083149;
        public static int b = 2132083150;
        public static int c = 2132083152;
        public static int d = 2132083155;
        public static int e = 2132083157;
        public static int f = 2132083566;
        public static int g = 2132083567;
    }

    public static final class styleable {
        public static int A;
        public static int B = 1;
        public static int C = 2;
        public static int D = 3;
        public static int E = 4;
        public static int F = 5;
        public static int G = 6;
        public static int H = 7;
        public static int I = 8;
        public static int J = 9;
        public static int K = 10;
        public static int L = 11;
        public static int N;
        public static int O = 1;
        public static int b;
        public static int c = 1;
        public static int d = 2;
        public static int e = 3;
        public static int f = 4;
        public static int h;
        public static int i = 1;
        public static int j = 2;
        public static int k = 3;
        public static int l = 4;
        public static int m = 5;
        public static int n = 6;
        public static int p;
        public static int q = 1;
        public static int r = 2;
        public static int s = 3;
        public static int t = 4;
        public static int u = 5;
        public static int v = 6;
        public static int w = 7;
        public static int x = 8;
        public static int y = 9;
        public static int[] a = {16843173, 16843551, 16844359, 2130968626, 2130969325};
        public static int[] g = {2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150};
        public static int[] o = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969142, 2130969151, 2130969152,
                2130969153, 2130970048};
        public static int[] z = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static int[] M = {16843173, 16844052};
    }
}
