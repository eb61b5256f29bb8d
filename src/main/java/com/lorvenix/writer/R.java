package com.lorvenix.writer;

public final class R {
    public static final class attr {
        public static final int actionbarButtonStyle = 0x7f010000;
        public static final int actionbarButtonStyleCancel = 0x7f010001;
        public static final int actionbarImageButtonStyle = 0x7f010002;
        public static final int actionbarProgressIndicatorStyle = 0x7f010003;
        public static final int actionbarSeparatorStyle = 0x7f010004;
        public static final int actionbarTextStyle = 0x7f010005;
    }
    public static final class color {
        public static final int actionbar_background = 0x7f040004;
        public static final int actionbar_text = 0x7f040002;
        public static final int actionbar_text_hint = 0x7f040003;
        public static final int btn_important_shadow_color = 0x7f040013;
        public static final int btn_shadow_color = 0x7f040012;
        public static final int btn_text_color = 0x7f040011;
        public static final int btnbar_label = 0x7f040010;
        public static final int btnbar_text = 0x7f04000f;
        public static final int dark_background = 0x7f040000;
        public static final int edit_text_color = 0x7f040014;
        public static final int listview_divider_color = 0x7f04000e;
        public static final int listview_row_text1 = 0x7f040015;
        public static final int listview_row_text2 = 0x7f040016;
        public static final int listview_row_text_shadow = 0x7f04000d;
        public static final int row_pressed = 0x7f04000c;
        public static final int row_selected = 0x7f04000b;
        public static final int textview_row_text1_normal = 0x7f040007;
        public static final int textview_row_text1_pressed = 0x7f040006;
        public static final int textview_row_text1_selected = 0x7f040005;
        public static final int textview_row_text2_normal = 0x7f04000a;
        public static final int textview_row_text2_pressed = 0x7f040009;
        public static final int textview_row_text2_selected = 0x7f040008;
        public static final int window_background = 0x7f040001;
    }
    public static final class dimen {
        public static final int actionbar_height = 0x7f050000;
        public static final int btn_height = 0x7f050006;
        public static final int btnbar_height = 0x7f050001;
        public static final int divider_height = 0x7f050007;
        public static final int max_editor_width = 0x7f050008;
        public static final int text_size_actionbar = 0x7f050002;
        public static final int text_size_medium = 0x7f050004;
        public static final int text_size_small = 0x7f050005;
        public static final int text_size_title = 0x7f050003;
    }
    public static final class drawable {
        public static final int btn_background = 0x7f020000;
        public static final int btn_background_important_normal = 0x7f020001;
        public static final int btn_background_important_pressed = 0x7f020002;
        public static final int btn_background_important_selected = 0x7f020003;
        public static final int btn_background_normal = 0x7f020004;
        public static final int btn_background_pressed = 0x7f020005;
        public static final int btn_background_selected = 0x7f020006;
        public static final int btnbar_arrow = 0x7f020007;
        public static final int btnbar_background = 0x7f020008;
        public static final int btnbar_background_normal = 0x7f020009;
        public static final int btnbar_background_pressed = 0x7f02000a;
        public static final int btnbar_background_selected = 0x7f02000b;
        public static final int btnbar_important_background = 0x7f02000c;
        public static final int btnbar_separator = 0x7f02000d;
        public static final int ic_action_add = 0x7f02000e;
        public static final int ic_action_bookmarks = 0x7f02000f;
        public static final int ic_action_camera = 0x7f020010;
        public static final int ic_action_edit = 0x7f020011;
        public static final int ic_action_home = 0x7f020012;
        public static final int ic_action_info = 0x7f020013;
        public static final int ic_action_search = 0x7f020014;
        public static final int ic_action_share = 0x7f020015;
        public static final int ic_action_sort = 0x7f020016;
        public static final int ic_launcher = 0x7f020017;
        public static final int row_arrow = 0x7f020018;
        public static final int row_arrow_normal = 0x7f020019;
        public static final int row_arrow_pressed = 0x7f02001a;
        public static final int row_arrow_selected = 0x7f02001b;
        public static final int row_background = 0x7f02001c;
        public static final int row_background_pressed = 0x7f02001d;
        public static final int row_background_selected = 0x7f02001e;
    }
    public static final class id {
        public static final int actionbar = 0x7f060000;
        public static final int actionbar_text = 0x7f060001;
        public static final int arrow = 0x7f060008;
        public static final int btnbar_arrow = 0x7f060004;
        public static final int btnbar_label = 0x7f060002;
        public static final int btnbar_value = 0x7f060003;
        public static final int document_stats = 0x7f060007;
        public static final int editable_area = 0x7f060005;
        public static final int listview = 0x7f06000b;
        public static final int text = 0x7f060006;
        public static final int text1 = 0x7f060009;
        public static final int text2 = 0x7f06000a;
    }
    public static final class layout {
        public static final int actionbar = 0x7f030000;
        public static final int editor = 0x7f030001;
        public static final int listview_row = 0x7f030002;
        public static final int main = 0x7f030003;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
    }
    public static final class style {
        public static final int Actionbar = 0x7f080001;
        public static final int ActionbarButton = 0x7f080003;
        public static final int ActionbarImageButton = 0x7f080002;
        public static final int ActionbarText = 0x7f080004;
        public static final int Theme_Writer = 0x7f080000;
        public static final int btn = 0x7f08000e;
        public static final int btn_important = 0x7f08000f;
        public static final int btnbar = 0x7f080008;
        public static final int btnbar_arrow = 0x7f08000c;
        public static final int btnbar_label = 0x7f080009;
        public static final int btnbar_separator = 0x7f08000b;
        public static final int btnbar_value = 0x7f08000a;
        public static final int dark = 0x7f08000d;
        public static final int editor_body = 0x7f080010;
        public static final int listview_row = 0x7f080005;
        public static final int listview_row_text1 = 0x7f080006;
        public static final int listview_row_text2 = 0x7f080007;
    }
    public static final class styleable {
        public static final int[] AppTheme = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.lorvenix.writer.R.attr#actionbarButtonStyle}
          attribute's value can be found in the {@link #AppTheme} array.
        */
        public static final int AppTheme_actionbarButtonStyle = 0;
        /**
          <p>This symbol is the offset where the {@link com.lorvenix.writer.R.attr#actionbarButtonStyleCancel}
          attribute's value can be found in the {@link #AppTheme} array.
        */
        public static final int AppTheme_actionbarButtonStyleCancel = 1;
        /**
          <p>This symbol is the offset where the {@link com.lorvenix.writer.R.attr#actionbarImageButtonStyle}
          attribute's value can be found in the {@link #AppTheme} array.
        */
        public static final int AppTheme_actionbarImageButtonStyle = 2;
        /**
          <p>This symbol is the offset where the {@link com.lorvenix.writer.R.attr#actionbarProgressIndicatorStyle}
          attribute's value can be found in the {@link #AppTheme} array.
        */
        public static final int AppTheme_actionbarProgressIndicatorStyle = 3;
        /**
          <p>This symbol is the offset where the {@link com.lorvenix.writer.R.attr#actionbarSeparatorStyle}
          attribute's value can be found in the {@link #AppTheme} array.
        */
        public static final int AppTheme_actionbarSeparatorStyle = 4;
        /**
          <p>This symbol is the offset where the {@link com.lorvenix.writer.R.attr#actionbarTextStyle}
          attribute's value can be found in the {@link #AppTheme} array.
        */
        public static final int AppTheme_actionbarTextStyle = 5;
    };
}
