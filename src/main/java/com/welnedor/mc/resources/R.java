package com.welnedor.mc.resources;

public final class R {
	private R() {}

	public static final class string {
		public static final int quicksdk_app_name=0x7f0b0023;
		private string() {}
	}

	public static final class raw {
		public static final int keep=0x7f0a0000;
		private raw() {}
	}

	public static final class drawable {
		public static final int apk_icon=0x7f040000;
		public static final int app_banner=0x7f040001;
		public static final int main_btn_qq=0x7f040002;
		public static final int main_btn_wx=0x7f040003;
		public static final int permissions_bg=0x7f040011;
		public static final int push=0x7f040012;
		public static final int push_small=0x7f040013;
		public static final int splashwelcom=0x7f040014;
		private drawable() {}
	}
}
