package com.synonix.pulldownpullup;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class color {
        public static final int top_bottom_layout_color=0x7f04008b;

        private color() {}
    }
    public static final class drawable {
        public static final int article_background=0x7f060058;
        public static final int center_layout_background=0x7f060071;
        public static final int ic_launcher=0x7f0600ba;

        private drawable() {}
    }
    public static final class id {
        public static final int action_settings=0x7f070038;
        public static final int pull_control_bottom_layout=0x7f07011d;
        public static final int pull_control_center_layout=0x7f07011e;
        public static final int pull_control_scroll=0x7f07011f;
        public static final int pull_control_top_layout=0x7f070120;

        private id() {}
    }
    public static final class layout {
        public static final int pull_control_structure=0x7f0a0065;

        private layout() {}
    }

    public static final class dimen {
    	public static final int activity_horizontal_margin = 0x7f050053;
    	public static final int top_bottom_padding = 0x7f050126;
    	public static final int pull_threashold = 0x7f0500ff;
    	public static final int height_threashold = 0x7f0500b7;
    	public static final int height_threashold_percentage = 0x7f0500b8;

        private dimen() {}
    }

    
    public static final class menu {
        public static final int main=0x7f0b0003;
        public static final int main_activity2=0x7f0b0004;
        public static final int main_activity_temp=0x7f0b0005;

        private menu() {}
    }
    public static final class string {
        public static final int action_settings=0x7f0e0020;
        public static final int app_name=0x7f0e002a;
        public static final int hello_world=0x7f0e008b;
        public static final int title_activity_main_activity2=0x7f0e00cc;
        public static final int title_activity_main_activity_temp=0x7f0e00cd;

        private string() {}
    }
}
