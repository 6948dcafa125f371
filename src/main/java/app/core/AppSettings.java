/*
 * Holds the build's fixed configuration. Each nested enum lists the choices for one option, and a
 * public static final field picks the value the build uses. Nothing here reads or writes
 * preferences, so changing a setting means editing a field and rebuilding. The two-state options
 * are separate ON/OFF enum types instead of booleans, so the compiler rejects a value of one type
 * in a field of another.
 */
package app.core;

public class AppSettings {

    /**
     * Constant order sets ordinal() and the values() order, here and in every enum below, so
     * inserting a constant in the middle shifts the ordinals that follow it.
     */
    public enum MonthPosition {

        MONTH_TOP ,
        MONTH_LEFT ,
        MONTH_RIGHT ,
        MONTH_BOTTOM

    }

    /**
     * Layout variants for the base area; baseLayout below selects one.
     */
    public enum BasePosition {

        BASE_TOP,
        BASE_LEFT,
        BASE_LEFT_MEDIUM,
        BASE_LEFT_LARGE,
        BASE_CONVEX_LEFT,
        BASE_RIGHT,
        BASE_RIGHT_LARGE,
        BASE_BOTTOM,
        BASE_CENTER,
        BASE_CENTER_LINE,
        BASE_CENTER_LINE_MEDIUM,
        BASE_BOTTOM_RIGHT,
        BASE_BOTTOM_RIGHT_LARGE,
        BASE_TOP_LARGE,
        BASE_LEFT_STAIR_LARGE,
        BASE_LEFT_STAIR_CENTER,
        BASE_RIGHT_STAIR_LARGE,
        BASE_RIGHT_STAIR_LARGE_UP,
        BASE_RIGHT_MEDIUM,
        BASE_RIGHT_MEDIUM_BOTTOM,
        BASE_RIGHT_LARGE_BOTTOM,
        BASE_RIGHT_STAIR_CENTER,
        BASE_LEFT_jj_LARGE,
        BASE_RIGHT_STAIR_MEDIUM

    }

    public enum MainTheme {

        MAIN_THEME ,
        FLAT_THEME

    }

    public enum OpenerTheme {

        MAIN_THEME,
        OPENER_THEME

    }

    public enum CityName {

        ARAK,
        TEHRAN

    }

    public enum ShowAnimation{

        ON,
        OFF

    }

    public enum ShowFooter{

        ON,
        OFF

    }

    public enum ShowWidget {

        ON,
        OFF

    }

    public enum HomeTab{

        CALENDAR,
        STORE

    }

    public enum TitleMode{

        STATIC,
        DYNAMIC

    }

    public enum ShowNotifications {

        ON,
        OFF

    }

    public enum ShowBadge {

        ON,
        OFF

    }

    public enum ListTheme {

        MAIN_THEME,
        FLAT_THEME

    }

    public enum ShowDrawer {

        ON,
        OFF

    }

    public enum StartScreen{

        USER_PROFILE,
        SETTINGS

    }

    public enum ShowHolidays {

        ON,
        OFF

    }

    public enum ShowSeconds{

        ON,
        OFF

    }

    public enum FillStyle{

        STROKE,
        FILL

    }

    public enum ShowEvents{

        ON,
        OFF

    }

    public enum ShowWeekNumbers{

        ON,
        OFF

    }

    public enum Language{

        PERSIAN,
        ENGLISH

    }

    public enum ShowHeader{

        ON,
        OFF

    }

    public enum ShowTitle{

        ON,
        OFF

    }

    public enum ShowSlogans {

        ON,
        OFF

    }

    public enum MixSlogans {

        ON,
        OFF

    }

    public enum MainAdsTheme{

        MAIN_THEME ,
        ADS_THEME

    }

    public enum AdsTheme{

        MAIN_ADS_THEME ,
        SECOND_ADS_THEME ,
        SLIDER_ADS_THEME

    }

    /**
     * Each constant names one calendar variant; calendarType below selects the one this build
     * uses.
     */
    public enum CalendarType{

        LOCAL_CALENDAR,
        BEL_CALENDAR,
        BANK_MELLI_CALENDAR,
        REFAH_BANK_CALENDAR,
        TRIAL_VERSION_CALENDAR,
        MOKHABERAT_CALENDAR,
        ENTEGHAL_GAZ_IRAN_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_ESFAHAN_CALENDAR,
        JAHAD_KESHAVARZI_HAMEDAN_CALENDAR,
        PERSIAN_BANK_CALENDAR,
        SADERAT_BANK_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_KOHGILUYEH_CALENDAR,
        NIEKOO_TARH_SAZAN_SEPAHAN_CALENDAR,
        MASHINSAZI_CALENDAR,
        AZARINGAS_CALENDAR,
        BIMEH_ALBORZ_CALENDAR,
        IRALCO_CALENDAR,
        IRANCOMBINE_CALENDAR,
        ABFA_MARKAZI_CALENDAR,
        JAHAD_DANESHGAHI_CALENDAR,
        ABFA_QAZVIN_CALENDAR,
        SANDOGH_BAZNESHASTEGI_SANAAT_NAFT_CALENDAR,
        PETROSHIMI_KHORASAN_CALENDAR,
        KESHAVARZI_BANK_TABRIZ_CALENDAR,
        SHAHRDARI_ARAK_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_ALBORZ_CALENDAR,
        NAFT_GAZ_AGHAJARI_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_RAZAVI_CALENDAR,
        AB_KHAK_PARS,
        HESABDARI_SHAHRKORD_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_KORDESTAN_CALENDAR,
        MIRATH_FARHANGI_KASHAN_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_FARS_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_LORESTAN_CALENDAR,
        CABIN_PLUS_CALENDAR,
        PETROSHIMI_BOOSHEHR_CALENDAR,
        GLOBAL_HOLDING_CALENDAR,
        KADOUS_CALENDAR,
        AYANDEHSAZ_FUND_CALENDAR,
        ALMAS_KARAN_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_SEMNAN_CALENDAR,
        SARATAN_NEWS_CALENDAR,
        ALMAS_KARAN_EN_CALENDAR,
        SAYE_SAMAN_CALENDAR,
        ABFA_ZANJAN_CALENDAR,
        DOGHAZAL_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_KHORASAN_JONOBI_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_GHOM_CALENDAR,
        NEZAM_MOHANDESI_SAKHTEMAN_GUILAN_CALENDAR,
        LAVAN_OIL_REFINING_CALENDAR,
        AS_CALENDAR,
        IRAN_AIR_CALENDAR,
        RAMAK_CALENDAR,
        MAADIRAN_CALENDAR,
        KHEILISABZ_CALENDAR,
        JOUANTRAVEL_CALENDAR,
        GAZ_ZANJAN_CALENDAR,
        KHPIMC_CALENDAR,
        MESSHAHRBABAK_CALENDAR,
        ZAHRAVI_CALENDAR,
        JAHAD_KESHAVARZI_CALENDAR,
        SADRA_HOLDING_CALENDAR;

    }

    /**
     * This field and every one below is static final, so each is set once when the class
     * initializes and has no setter.
     */
    public static final AppSettings.CalendarType calendarType = AppSettings.CalendarType.SADRA_HOLDING_CALENDAR;

    public static final AppSettings.BasePosition baseLayout = AppSettings.BasePosition.BASE_LEFT_LARGE;

    public static final AppSettings.MonthPosition monthLayout = AppSettings.MonthPosition.MONTH_LEFT;

    public static final AppSettings.OpenerTheme openerTheme = AppSettings.OpenerTheme.OPENER_THEME;

    public static final AppSettings.MainTheme mainTheme = AppSettings.MainTheme.MAIN_THEME;

    public static final AppSettings.CityName cityName = AppSettings.CityName.ARAK;

    /**
     * Typed as ShowAnimation rather than ListTheme, so readers compare it with ShowAnimation.ON or
     * OFF; the ListTheme choice lives in listThemeChoice.
     */
    public static final AppSettings.ShowAnimation listTheme = AppSettings.ShowAnimation.ON;

    /**
     * Holds a ShowFooter value; the ShowHolidays choice lives in holidayDisplay.
     */
    public static final AppSettings.ShowFooter showHolidays = AppSettings.ShowFooter.ON;

    /**
     * Holds a ShowWidget value; the ShowBadge choice lives in showBadgeSetting.
     */
    public static final AppSettings.ShowWidget showBadge = AppSettings.ShowWidget.ON;

    public static final AppSettings.HomeTab homeTab = AppSettings.HomeTab.CALENDAR;

    public static final AppSettings.TitleMode titleMode = AppSettings.TitleMode.DYNAMIC;

    public static final AppSettings.ShowNotifications showNotifications = AppSettings.ShowNotifications.ON;

    public static final AppSettings.ShowBadge showBadgeSetting = AppSettings.ShowBadge.ON;

    public static final AppSettings.ListTheme listThemeChoice = AppSettings.ListTheme.MAIN_THEME;

    public static final AppSettings.ShowDrawer showDrawer = AppSettings.ShowDrawer.ON;

    public static final AppSettings.StartScreen startScreen = AppSettings.StartScreen.USER_PROFILE;

    public static final AppSettings.ShowHolidays holidayDisplay = AppSettings.ShowHolidays.ON;

    /**
     * Every ON/OFF field in this class is ON except this one and showEvents.
     */
    public static final AppSettings.ShowSeconds showSeconds = AppSettings.ShowSeconds.OFF;

    public static final AppSettings.FillStyle fillStyle = AppSettings.FillStyle.FILL;

    public static final AppSettings.ShowEvents showEvents = AppSettings.ShowEvents.OFF;

    public static final AppSettings.ShowWeekNumbers showWeekNumbers = AppSettings.ShowWeekNumbers.ON;

    public static final AppSettings.Language language = AppSettings.Language.PERSIAN;

    public static final AppSettings.ShowHeader showHeader = AppSettings.ShowHeader.ON;

    public static final AppSettings.ShowTitle showTitle = AppSettings.ShowTitle.ON;

    public static final AppSettings.ShowSlogans showSlogans = AppSettings.ShowSlogans.ON;

    /**
     * ON puts today's holiday and event titles into the slogan marquee after the stored slogans.
     */
    public static final AppSettings.MixSlogans mixSlogans = AppSettings.MixSlogans.ON;

    /**
     * Chooses between the main theme and the ads theme, while adsTheme separately picks one of the
     * three AdsTheme constants.
     */
    public static final AppSettings.MainAdsTheme mainAdsTheme = AppSettings.MainAdsTheme.MAIN_THEME;

    public static final AppSettings.AdsTheme adsTheme = AppSettings.AdsTheme.SECOND_ADS_THEME;

}
