/*
 * Maps each style name to a fixed int and holds nothing else: no methods, state or logic, so every
 * use is a read of one constant by name. Related names cluster by value. A Widget plain form and
 * its Light form usually sit side by side, and Base forms sit higher. Every name starting Theme_,
 * ActionBarTheme or NoActionBarTheme holds 2131492983 or more.
 */
package android.support.v7.appcompat;

/**
 * Constants are declared in name order, not value order. Their 151 values fill 2131492864 through
 * 2131493014 with no gap and no repeat. A new constant given any value inside that span would
 * therefore equal an existing one.
 */
public final class style {
    /**
     * Each value is a compile-time constant, so Java copies the number into every class that reads
     * it, and it can serve as a switch case label. Changing a number here leaves already-compiled
     * readers holding the old value until they are rebuilt.
     */
    public static final int ActionBarThemeDaoHang = 2131492992;
    /**
     * The two names share a prefix, but this value is 21 above ActionBarThemeDaoHang, 2131493013
     * against 2131492992. No fixed offset links a theme to its suffixed variants.
     */
    public static final int ActionBarThemeDaoHang_city = 2131493013;
    /**
     * ActionBarThemeDaoHang_night holds 2131492993, one above ActionBarThemeDaoHang at 2131492992,
     * so unlike the _city form it sits next to its base theme.
     */
    public static final int ActionBarThemeDaoHang_night = 2131492993;
    /**
     * ActionBarThemeDefault, 2131492990, is the lowest ActionBarTheme value; the rest reach
     * 2131493013, interleaved with Widget_AppCompat_Light_ActionBar variants.
     */
    public static final int ActionBarThemeDefault = 2131492990;
    public static final int ActionBarThemeGray = 2131492998;
    public static final int ActionBarThemeGreen = 2131493002;
    public static final int ActionBarThemeNight = 2131492996;
    public static final int ActionBarThemePink = 2131493000;
    /**
     * Though its name speaks of animation, this constant lives in the style class, not in anim, at
     * 2131492989 between NoActionBarTheme and ActionBarThemeDefault.
     */
    public static final int ActivityScaleAnimation = 2131492989;
    /**
     * Its name ends in TextAppearance, yet it sits apart from the TextAppearance entries, whose
     * values stop at 2131492978; 2131493009 is just above the Theme_Base block ending at
     * 2131493008.
     */
    public static final int MyActionMenuTextAppearance = 2131493009;
    public static final int NoActionBarTheme = 2131492988;
    /**
     * NoActionBarThemeBase, 2131493012, is 24 above NoActionBarTheme, among the highest values
     * rather than beside it.
     */
    public static final int NoActionBarThemeBase = 2131493012;
    public static final int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 2131492963;
    /**
     * Each Base SearchResult group is a run of three: the bare name, then Title, then Subtitle.
     * That is 2131492973 to 2131492975 here, and 2131492976 to 2131492978 for the Light_Base
     * group.
     */
    public static final int TextAppearance_AppCompat_Base_SearchResult = 2131492973;
    public static final int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 2131492975;
    public static final int TextAppearance_AppCompat_Base_SearchResult_Title = 2131492974;
    public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 2131492969;
    public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 2131492970;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult = 2131492976;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 2131492978;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 2131492977;
    public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 2131492971;
    public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 2131492972;
    /**
     * The non-Base SearchResult entries have no bare name: Title and Subtitle hold 2131492914 and
     * 2131492915, and these Light forms sit two above each, at 2131492916 and 2131492917.
     */
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131492917;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131492916;
    /**
     * The four popup menu text sizes run Large, Small, Light Large, Light Small by value,
     * 2131492910 to 2131492913; the Base set keeps that order at 2131492969 to 2131492972.
     */
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131492912;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131492913;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131492915;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131492914;
    /**
     * ActionBar_Menu at 2131492890 is followed by the ActionMode widget at 2131492891, not by
     * another text appearance.
     */
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131492890;
    /**
     * Subtitle is declared before Title but takes the next value, 2131492870 against 2131492869.
     * Neighbours in this list are not neighbours in value, so a value cannot be computed from its
     * line's position.
     */
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131492870;
    /**
     * Each group of four title appearances runs Title, Subtitle, Title_Inverse, Subtitle_Inverse
     * by value, so an _Inverse form is two above its plain one, 2131492872 against 2131492870
     * here. The ActionMode group and both Base groups follow the same order.
     */
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131492872;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131492869;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131492871;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131492894;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131492896;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131492893;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131492895;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 2131492948;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 2131492950;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 2131492952;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 2131492949;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 2131492951;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 2131492945;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 2131492947;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 2131492944;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 2131492946;
    public static final int TextAppearance_AppCompat_Widget_Base_DropDownItem = 2131492961;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131492897;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131492910;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131492911;
    /**
     * Text appearance Base forms also sit at varying gaps: DropDownItem goes from 2131492897 to
     * 2131492961, 64 up, and ExpandedMenu_Item from 2131492904 to 2131492962, 58 up.
     */
    public static final int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 2131492962;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131492904;
    /**
     * Theme_AppCompat, its Light form and Light_DarkActionBar hold 2131492983, 2131492984 and
     * 2131492985, the same relative order as their names.
     */
    public static final int Theme_AppCompat = 2131492983;
    /**
     * Both CompactMenu theme pairs put the Dialog form one above: 2131493010 and 2131493011 for
     * Base, 2131492986 and 2131492987 otherwise.
     */
    public static final int Theme_AppCompat_Base_CompactMenu = 2131493010;
    public static final int Theme_AppCompat_Base_CompactMenu_Dialog = 2131493011;
    public static final int Theme_AppCompat_CompactMenu = 2131492986;
    public static final int Theme_AppCompat_CompactMenu_Dialog = 2131492987;
    public static final int Theme_AppCompat_Light = 2131492984;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131492985;
    /**
     * The five Theme_Base constants take 2131493004 through 2131493008. Theme_Base_Light holds
     * 2131493005 even though it is declared last of the five.
     */
    public static final int Theme_Base = 2131493004;
    /**
     * Theme_Base_AppCompat, its Light form and Light_DarkActionBar hold 2131493006 to 2131493008,
     * each 23 above its Theme_AppCompat counterpart. That gap is not shared by other Base pairs:
     * CompactMenu goes from 2131492986 to 2131493010, 24 apart.
     */
    public static final int Theme_Base_AppCompat = 2131493006;
    public static final int Theme_Base_AppCompat_Light = 2131493007;
    public static final int Theme_Base_AppCompat_Light_DarkActionBar = 2131493008;
    public static final int Theme_Base_Light = 2131493005;
    /**
     * This is the lowest value in the class, 2131492864. Every value here is above the highest
     * anim value, 2130968589, and the highest layout value, 2130903153. As a result, a style value
     * never equals a value from either of those classes.
     */
    public static final int Widget_AppCompat_ActionBar = 2131492864;
    /**
     * With the Light form at 2131492867 and the Light Solid_Inverse at 2131492868, the three solid
     * action bar widgets take consecutive values starting from this 2131492866.
     */
    public static final int Widget_AppCompat_ActionBar_Solid = 2131492866;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131492881;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131492887;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131492884;
    public static final int Widget_AppCompat_ActionButton = 2131492875;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131492877;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131492879;
    /**
     * No Light_ActionMode exists, only Light_ActionMode_Inverse at 2131492892, one above this
     * 2131492891; the Base forms repeat this at 2131492942 and 2131492943.
     */
    public static final int Widget_AppCompat_ActionMode = 2131492891;
    public static final int Widget_AppCompat_ActivityChooserView = 2131492920;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131492918;
    /**
     * A Base widget is no fixed distance from its plain form: ActionBar goes from 2131492864 to
     * this 2131492922, 58 up, while ActionButton goes from 2131492875 to 2131492927, 52 up.
     */
    public static final int Widget_AppCompat_Base_ActionBar = 2131492922;
    public static final int Widget_AppCompat_Base_ActionBar_Solid = 2131492924;
    /**
     * Base tab widgets come in blocks of three, plain, Light and Light_Inverse: TabBar at
     * 2131492933 to 2131492935, TabView at 2131492936 to 2131492938, TabText at 2131492939 to
     * 2131492941. The non-Base tab widgets repeat this from 2131492881 to 2131492889.
     */
    public static final int Widget_AppCompat_Base_ActionBar_TabBar = 2131492933;
    public static final int Widget_AppCompat_Base_ActionBar_TabText = 2131492939;
    public static final int Widget_AppCompat_Base_ActionBar_TabView = 2131492936;
    public static final int Widget_AppCompat_Base_ActionButton = 2131492927;
    public static final int Widget_AppCompat_Base_ActionButton_CloseMode = 2131492929;
    public static final int Widget_AppCompat_Base_ActionButton_Overflow = 2131492931;
    public static final int Widget_AppCompat_Base_ActionMode = 2131492942;
    public static final int Widget_AppCompat_Base_ActivityChooserView = 2131492981;
    /**
     * The Base AutoCompleteTextView and ActivityChooserView pairs, 2131492979 to 2131492982, lie
     * above every Base text appearance, whose highest value is 2131492978.
     */
    public static final int Widget_AppCompat_Base_AutoCompleteTextView = 2131492979;
    public static final int Widget_AppCompat_Base_DropDownItem_Spinner = 2131492957;
    public static final int Widget_AppCompat_Base_ListPopupWindow = 2131492965;
    public static final int Widget_AppCompat_Base_ListView_DropDown = 2131492959;
    public static final int Widget_AppCompat_Base_ListView_Menu = 2131492964;
    public static final int Widget_AppCompat_Base_PopupMenu = 2131492967;
    public static final int Widget_AppCompat_Base_ProgressBar = 2131492954;
    public static final int Widget_AppCompat_Base_ProgressBar_Horizontal = 2131492953;
    public static final int Widget_AppCompat_Base_Spinner = 2131492955;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131492900;
    /**
     * Wherever a Widget_AppCompat_Light name has a plain twin without Light, it holds the value
     * one above that twin, as 2131492865 does over 2131492864. Light text appearances do not
     * follow this; they sit two or more above.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 2131492865;
    /**
     * The Blue, Night, Gray, Pink and Green action bar variants hold 2131492991, 2131492997,
     * 2131492999, 2131493001 and 2131493003. Each sits one above a like-named ActionBarTheme
     * constant: 2131492990, 2131492996, 2131492998, 2131493000 and 2131493002.
     */
    public static final int Widget_AppCompat_Light_ActionBar_Blue = 2131492991;
    public static final int Widget_AppCompat_Light_ActionBar_Blue_DaoHang = 2131492994;
    /**
     * This is the highest value in the class, 2131493014. It is 150 above
     * Widget_AppCompat_ActionBar, which accounts for the 151 values with none skipped.
     */
    public static final int Widget_AppCompat_Light_ActionBar_Blue_DaoHang_city = 2131493014;
    /**
     * Blue_DaoHang_night at 2131492995 is one above Blue_DaoHang, while Blue_DaoHang_city is 20
     * above it.
     */
    public static final int Widget_AppCompat_Light_ActionBar_Blue_DaoHang_night = 2131492995;
    public static final int Widget_AppCompat_Light_ActionBar_Gray = 2131492999;
    public static final int Widget_AppCompat_Light_ActionBar_Green = 2131493003;
    public static final int Widget_AppCompat_Light_ActionBar_Night = 2131492997;
    public static final int Widget_AppCompat_Light_ActionBar_Pink = 2131493001;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131492867;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131492868;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131492882;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131492883;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131492888;
    /**
     * Each Light widget _Inverse form holds the value one above its Light form, as 2131492889 does
     * over 2131492888 here, in the Base and non-Base sets alike.
     */
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131492889;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131492885;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131492886;
    public static final int Widget_AppCompat_Light_ActionButton = 2131492876;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131492878;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131492880;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131492892;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131492921;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131492919;
    public static final int Widget_AppCompat_Light_Base_ActionBar = 2131492923;
    public static final int Widget_AppCompat_Light_Base_ActionBar_Solid = 2131492925;
    public static final int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 2131492926;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar = 2131492934;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 2131492935;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabText = 2131492940;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 2131492941;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabView = 2131492937;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 2131492938;
    public static final int Widget_AppCompat_Light_Base_ActionButton = 2131492928;
    public static final int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 2131492930;
    public static final int Widget_AppCompat_Light_Base_ActionButton_Overflow = 2131492932;
    public static final int Widget_AppCompat_Light_Base_ActionMode_Inverse = 2131492943;
    public static final int Widget_AppCompat_Light_Base_ActivityChooserView = 2131492982;
    public static final int Widget_AppCompat_Light_Base_AutoCompleteTextView = 2131492980;
    public static final int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 2131492958;
    public static final int Widget_AppCompat_Light_Base_ListPopupWindow = 2131492966;
    public static final int Widget_AppCompat_Light_Base_ListView_DropDown = 2131492960;
    public static final int Widget_AppCompat_Light_Base_PopupMenu = 2131492968;
    public static final int Widget_AppCompat_Light_Base_Spinner = 2131492956;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131492901;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131492906;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131492903;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131492908;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131492899;
    public static final int Widget_AppCompat_ListPopupWindow = 2131492905;
    public static final int Widget_AppCompat_ListView_DropDown = 2131492902;
    /**
     * ListView_Menu has no Light form here, and the values one above its plain and Base forms,
     * 2131492910 and 2131492965, belong to TextAppearance_AppCompat_Widget_PopupMenu_Large and
     * Widget_AppCompat_Base_ListPopupWindow.
     */
    public static final int Widget_AppCompat_ListView_Menu = 2131492909;
    public static final int Widget_AppCompat_PopupMenu = 2131492907;
    /**
     * ProgressBar is declared before ProgressBar_Horizontal but holds the higher value, 2131492874
     * against 2131492873. The Base pair at 2131492954 and 2131492953 is ordered the same way.
     */
    public static final int Widget_AppCompat_ProgressBar = 2131492874;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131492873;
    /**
     * This value and Widget_AppCompat_Light_Spinner_DropDown_ActionBar at 2131492899 sit just
     * below the DropDownItem_Spinner pair at 2131492900 and 2131492901.
     */
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131492898;
}
