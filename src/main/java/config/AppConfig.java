/*
 * Builds every server address from one root and answers a few device questions: the Android id,
 * the installed version name and how two version names compare, where the APK is downloaded,
 * whether a network is up, and whether an email or phone text is well formed. The static fields
 * are set once, when the class loads, in the order they are written. BASE is first, read from the
 * system property through withSlash, then API, then each URL built from them. So the property has
 * to be set before anything touches this class, and later changes to it are never seen. Callers
 * append the organisation key and any suffix themselves.
 */
package config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The organisation server's addresses and a few device helpers. Every URL derives from one base
 * address, read at start from the system property {@code appconfig.base} (default: the loopback
 * stand-in server). List URLs end with "/" and take the organisation key ({@link #APP_KEY}), then
 * optionally "/" and an updated_at, version or id.
 */
public class AppConfig {

    /** The server's root address, ending with "/". */
    public static final String BASE = withSlash(System.getProperty("appconfig.base", "http://127.0.0.1:8080/"));
    /** The data API below the root. */
    public static final String API = BASE + "api/";
    /** The organisation's key. */
    public static final String APP_KEY = "197";

    /** the change list: changes/{key}/{version} */
    public static final String CHANGES_URL = API + "changes/";
    /**
     * Holds the same string as CHANGES_URL; each name below a documented field in a group repeats
     * that field's value, so any of them builds the same request.
     */
    public static final String changesUrl = API + "changes/";
    /** menus/{key}[/{updated_at or version or hash}] */
    public static final String MENUS_URL = API + "menus/";
    /**
     * This name and the ones after it hold the same "menus/" address as MENUS_URL.
     */
    public static final String MENU_DETAIL_URL = API + "menus/";
    public static final String menuUrl = API + "menus/";
    public static final String menusUrl = API + "menus/";
    public static final String menuListUrl = API + "menus/";
    public static final String menuItemUrl = API + "menus/";
    public static final String menuDetailUrl = API + "menus/";
    public static final String menuUpdateUrl = API + "menus/";
    public static final String menuUrlWithId = API + "menus/";
    public static final String menusSinceUrl = API + "menus/";
    public static final String menusUpdatedUrl = API + "menus/";
    public static final String updatesUrl = API + "menus/";
    public static final String userBaseUrl = API + "menus/";
    public static final String versionedMenuUrl = API + "menus/";
    /** frames with their contents: contents/{key}[/{menuId}][/{updated_at}] */
    public static final String CONTENT_URL = API + "contents/";
    /**
     * This name and the ones after it hold the same "contents/" address as CONTENT_URL, so the
     * menu id and time are still appended by the caller.
     */
    public static final String CONTENT_ITEM_URL = API + "contents/";
    public static final String contentUrl = API + "contents/";
    public static final String contentUpdateUrl = API + "contents/";
    public static final String contentFrameUrl = API + "contents/";
    public static final String contentUrlWithSlug = API + "contents/";
    /** newsCategories/{key}[/{updated_at}] */
    public static final String NEWS_URL = API + "newsCategories/";
    /**
     * This name and the ones after it hold the same "newsCategories/" address as NEWS_URL.
     */
    public static final String NEWS_ITEM_URL = API + "newsCategories/";
    public static final String NEWS_CATEGORIES_URL = API + "newsCategories/";
    public static final String NEWS_CATEGORY_DETAIL_URL = API + "newsCategories/";
    public static final String newsUrl = API + "newsCategories/";
    public static final String newsCatUrl = API + "newsCategories/";
    public static final String newsCatUrlWithId = API + "newsCategories/";
    public static final String newsCategoriesUrl = API + "newsCategories/";
    public static final String newsCategoriesUpdatedUrl = API + "newsCategories/";
    public static final String newsCategoryUrl = API + "newsCategories/";
    public static final String newsCategoryUpdateUrl = API + "newsCategories/";
    public static final String newsCategoryListUrl = API + "newsCategories/";
    public static final String newsCategoryItemUrl = API + "newsCategories/";
    public static final String newsCategoryDetailUrl = API + "newsCategories/";
    /** news and rss of a category: newsContents/{key}[/{catId}][/{updated_at}] */
    public static final String CONTENTS_URL = API + "newsContents/";
    /**
     * Holds the same "newsContents/" address as CONTENTS_URL, despite its name.
     */
    public static final String UPDATES_URL = API + "newsContents/";
    public static final String categoryContentsUrl = API + "newsContents/";
    public static final String categoryContentsSinceUrl = API + "newsContents/";
    /** galleries/{key}[/{updated_at}] */
    public static final String GALLERY_URL = API + "galleries/";
    /**
     * Holds the same "galleries/" address as GALLERY_URL.
     */
    public static final String GALLERY_ITEM_URL = API + "galleries/";
    /** contacts/{key}[/{updated_at}] */
    public static final String CONTACT_URL = API + "contacts/";
    /**
     * This name and the ones after it hold the same "contacts/" address as CONTACT_URL.
     */
    public static final String CONTACT_ITEM_URL = API + "contacts/";
    public static final String contactUsUrl = API + "contacts/";
    public static final String contactUsUpdateUrl = API + "contacts/";
    public static final String contactUsSinceUrl = API + "contacts/";
    public static final String contactUsUrlWithId = API + "contacts/";
    /** agencies/{key}[/{updated_at}] */
    public static final String AGENCY_URL = API + "agencies/";
    /**
     * Holds the same "agencies/" address as AGENCY_URL.
     */
    public static final String AGENCY_ITEM_URL = API + "agencies/";
    /** competitions/{key}[/{updated_at}] */
    public static final String COMPETITION_URL = API + "competitions/";
    /**
     * This name and the ones after it hold the same "competitions/" address as COMPETITION_URL.
     */
    public static final String COMPETITION_ITEM_URL = API + "competitions/";
    public static final String competitionsUrl = API + "competitions/";
    public static final String competitionsUpdateUrl = API + "competitions/";
    /** needfuls/{key}[/{updated_at}] */
    public static final String NEEDFUL_URL = API + "needfuls/";
    /**
     * This name and the ones after it hold the same "needfuls/" address as NEEDFUL_URL.
     */
    public static final String NEEDFUL_ITEM_URL = API + "needfuls/";
    public static final String needfulLinksUrl = API + "needfuls/";
    public static final String needfulLinksUpdateUrl = API + "needfuls/";
    /** notifications/{key}[/{updated_at}] */
    public static final String catalogUrl = API + "notifications/";
    /**
     * This name and the ones after it hold the same "notifications/" address as catalogUrl.
     */
    public static final String notificationUrl = API + "notifications/";
    public static final String notificationsUrl = API + "notifications/";
    public static final String notificationListUrl = API + "notifications/";
    public static final String notificationDetailUrl = API + "notifications/";
    public static final String notificationUpdateUrl = API + "notifications/";
    public static final String notificationsUpdatedUrl = API + "notifications/";
    public static final String notificationUrlWithId = API + "notifications/";
    public static final String notificationUrlWithDate = API + "notifications/";
    public static final String allNotificationsUrl = API + "notifications/";
    public static final String updatedNotificationsUrl = API + "notifications/";
    /** events/{key}[/{updated_at}] */
    public static final String EVENTS_URL = API + "events/";
    /**
     * This name and the ones after it hold the same "events/" address as EVENTS_URL.
     */
    public static final String EVENT_DETAIL_URL = API + "events/";
    public static final String eventsUrl = API + "events/";
    public static final String eventsUpdateUrl = API + "events/";
    public static final String eventsUrlWithId = API + "events/";
    public static final String eventsUrlWithDate = API + "events/";
    public static final String eventListUrl = API + "events/";
    public static final String eventItemUrl = API + "events/";
    /** productiveEvents/{key}[/{updated_at}] */
    public static final String productiveUrl = API + "productiveEvents/";
    /**
     * This name and the ones after it hold the same "productiveEvents/" address as productiveUrl.
     */
    public static final String eventsProductiveUrl = API + "productiveEvents/";
    public static final String eventsProductiveUpdateUrl = API + "productiveEvents/";
    public static final String eventsProductiveUpdatedUrl = API + "productiveEvents/";
    public static final String eventsProductiveUrlWithId = API + "productiveEvents/";
    public static final String eventsProductiveListUrl = API + "productiveEvents/";
    public static final String eventsProductiveDetailUrl = API + "productiveEvents/";
    /** banners/{key}[/{updated_at}] */
    public static final String BANNERS_URL = API + "banners/";
    /**
     * This name and the ones after it hold the same "banners/" address as BANNERS_URL.
     */
    public static final String BANNER_DETAIL_URL = API + "banners/";
    public static final String bannersUrl = API + "banners/";
    public static final String bannersUpdateUrl = API + "banners/";
    public static final String bannersUrlWithId = API + "banners/";
    public static final String bannersUrlWithDate = API + "banners/";
    /** calendars/{key}[/{id or updated_at}] */
    public static final String CALENDARS_URL = API + "calendars/";
    /**
     * This name and the ones after it hold the same "calendars/" address as CALENDARS_URL.
     */
    public static final String CALENDAR_DETAIL_URL = API + "calendars/";
    public static final String calendarsUrl = API + "calendars/";
    public static final String calendarsUpdateUrl = API + "calendars/";
    public static final String calendarsUrlWithId = API + "calendars/";
    public static final String calendarUrlWithId = API + "calendars/";
    public static final String calendarListUrl = API + "calendars/";
    public static final String calendarItemUrl = API + "calendars/";
    /** default images (seasons): seasons/{key}[/{updated_at}] */
    public static final String DEFAULT_IMAGES_URL = API + "seasons/";
    /**
     * This name and the ones after it hold the same "seasons/" address as DEFAULT_IMAGES_URL.
     */
    public static final String DEFAULT_IMAGE_DETAIL_URL = API + "seasons/";
    public static final String defaultImageUrl = API + "seasons/";
    public static final String defaultImageUpdateUrl = API + "seasons/";
    public static final String defaultImageUrlWithId = API + "seasons/";
    public static final String defaultImageUrlWithDate = API + "seasons/";
    public static final String defaultImageListUrl = API + "seasons/";
    public static final String defaultImageItemUrl = API + "seasons/";
    /** slogans/{key}[/{updated_at}] */
    public static final String SLOGANS_URL = API + "slogans/";
    /**
     * This name and the ones after it hold the same "slogans/" address as SLOGANS_URL.
     */
    public static final String SLOGAN_DETAIL_URL = API + "slogans/";
    public static final String sloganUrl = API + "slogans/";
    public static final String slogansUrl = API + "slogans/";
    public static final String sloganUpdateUrl = API + "slogans/";
    public static final String slogansUrlWithId = API + "slogans/";
    public static final String sloganUrlWithDate = API + "slogans/";
    public static final String sloganListUrl = API + "slogans/";
    public static final String sloganItemUrl = API + "slogans/";
    /** splashes/{key}[/{updated_at}] */
    public static final String SPLASHES_URL = API + "splashes/";
    /**
     * This name and the ones after it hold the same "splashes/" address as SPLASHES_URL.
     */
    public static final String SPLASH_DETAIL_URL = API + "splashes/";
    public static final String splashUrl = API + "splashes/";
    public static final String splashUpdateUrl = API + "splashes/";
    public static final String splashUrlWithId = API + "splashes/";
    public static final String splashUrlWithDate = API + "splashes/";
    public static final String splashListUrl = API + "splashes/";
    public static final String splashItemUrl = API + "splashes/";
    /** settings/{key}[/{updated_at}] */
    public static final String settingsUrl = API + "settings/";
    /**
     * Both names hold the same "settings/" address as settingsUrl.
     */
    public static final String settingsUpdateUrl = API + "settings/";
    public static final String settingsUrlWithId = API + "settings/";
    /** ads/{key}[/{updated_at}] */
    public static final String adsUrl = API + "ads/";
    /**
     * This name and the ones after it hold the same "ads/" address as adsUrl.
     */
    public static final String adsUpdateUrl = API + "ads/";
    public static final String adsUrlWithId = API + "ads/";
    public static final String adsUrlWithDate = API + "ads/";
    /** aboutUs/{key}[/{updated_at}] */
    public static final String ABOUT_US_URL = API + "aboutUs/";
    public static final String ABOUT_US_DETAIL_URL = API + "aboutUs/";
    /** servicesCategories/{key}[/{updated_at}] */
    public static final String SERVICES_CATEGORIES_URL = API + "servicesCategories/";
    /**
     * Holds the same "servicesCategories/" address as SERVICES_CATEGORIES_URL.
     */
    public static final String SERVICES_CATEGORY_DETAIL_URL = API + "servicesCategories/";
    /** the newest application version: package/{key}/{version} */
    public static final String packageUrl = API + "package/";
    /**
     * This name and the ones after it hold the same "package/" address as packageUrl, to which the
     * key and the installed version are appended.
     */
    public static final String versionUrl = API + "package/";
    public static final String applicationVersionUrl = API + "package/";
    public static final String APPLICATION_VERSION_URL = API + "package/";
    /** device registration: devices/{key} */
    public static final String deviceUrl = API + "devices/";
    /**
     * This name and the ones after it hold the same "devices/" address as deviceUrl.
     */
    public static final String deviceRegisterUrl = API + "devices/";
    public static final String deviceRegistrationUrl = API + "devices/";
    public static final String DEVICE_REGISTRATION_URL = API + "devices/";
    /** POST requests.Login */
    public static final String loginUrl = API + "login";
    /** POST requests.Register */
    public static final String url = API + "register";
    /** POST requests.Logout */
    public static final String logoutUrl = API + "logout";
    public static final String profileUrl = API + "logout";
    /** POST the edited profile */
    public static final String EDIT_PROFILE_URL = API + "profile";
    /** POST requests.FrameRank: rank/{frameId} */
    public static final String rankUrl = API + "rank/";
    /** POST requests.Comment: comment/{companyId} */
    public static final String commentUrl = API + "comment/";
    /** customerContents/{companyId}/{contentId}[/{changesKey}] */
    public static final String customerContentsUrl = API + "customerContents/";
    /**
     * Holds the same "customerContents/" address as customerContentsUrl; the company id, content
     * id and optional changes key are appended after it.
     */
    public static final String customerContentChangesUrl = API + "customerContents/";
    /** POST requests.CustomerContentSubmit: customerContentSubmit/{companyId} */
    public static final String customerContentSubmitUrl = API + "customerContentSubmit/";
    /** images, files and media: BASE + the stored path */
    public static final String IMAGE_BASE_URL = BASE;
    /**
     * This name and the ones after it are the bare root, with no "api/". A stored path such as
     * "uploads/a.jpg" becomes BASE + "uploads/a.jpg", so stored paths must not start with "/".
     */
    public static final String IMAGE_URL = BASE;
    public static final String imageBaseUrl = BASE;
    public static final String imageUrl = BASE;
    public static final String imageUrlPrefix = BASE;
    public static final String avatarBaseUrl = BASE;
    public static final String mediaUrl = BASE;
    public static final String fileBaseUrl = BASE;
    /** the server's root, before a path (formContent/{formId}, checkVersion/..., updateTable/..., submitPath) */
    public static final String BASE_URL = BASE;
    public static final String baseUrl = BASE;
    /** the organisation's key that every list URL ends with */
    public static final String APP_CODE = APP_KEY;
    /**
     * Each of these names holds the organisation key itself, not an address, so it only forms a
     * URL when it is appended after one of the list addresses above.
     */
    public static final String API_VERSION = APP_KEY;
    public static final String SOURCE_ID = APP_KEY;
    public static final String apiBaseUrl = APP_KEY;
    public static final String apiPath = APP_KEY;
    public static final String apiPrefix = APP_KEY;
    public static final String apiSuffix = APP_KEY;
    public static final String appCode = APP_KEY;
    public static final String appId = APP_KEY;
    public static final String appKey = APP_KEY;
    public static final String clientId = APP_KEY;
    public static final String companyId = APP_KEY;
    public static final String menuPath = APP_KEY;
    public static final String menusPath = APP_KEY;
    public static final String suffix = APP_KEY;
    /** POST requests.CompetitionReply to BASE + this path */
    public static final String submitPath = "competitionSubmit";

    private static String withSlash(String base) {
        return base.endsWith("/") ? base : base + "/";
    }

    /** The device's Android id, sent with ranks, competition replies and registrations. */
    public static String getDeviceId(Context context) {
        // Read from the system settings on each call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * This method and the three after it return exactly getDeviceId's value.
     */
    public static String getDeviceInfo(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceKey(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceToken(Context context) {
        return getDeviceId(context);
    }

    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    /** The installed version name, compared with the server's newest version. */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields "", which compareVersions puts below any version whose
            // first part is text starting with a digit. For example, "" against "1.0" falls back
            // to text comparison at part 0, and "" sorts before "1", so the result is negative.
            return "";
        }
    }

    /**
     * Returns exactly getVersionName's value.
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Compares two dotted version names part by part as numbers, so "1.10" is above "1.9"; a
     * missing part counts as 0 and a part that is not a number is compared as text.
     */
    public static int compareVersions(String a, String b) {
        // The dot is escaped because split takes a regular expression. Neither argument may be
        // null, since split is called on both.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Runs to the longer list. For "1.2" against "1.2.0", the third part of a is taken as "0",
        // so the two compare equal and the method returns 0.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // Trace of "1.10" against "1.9": part 0 is 1 against 1, which gives 0; part 1 is
                // 10 against 9, which gives a positive result, so a is newer. A negative result
                // means a is older.
                c = Integer.compare(Integer.parseInt(sa), Integer.parseInt(sb));
            } catch (NumberFormatException e) {
                // Reached when either part is not a plain int, for example "2b", "" or a number
                // too large for an int. Only that pair of parts is then compared as text, so "10"
                // against "9a" gives a negative result because '1' sorts before '9'.
                c = sa.compareTo(sb);
            }
            // The first part that differs decides the order; the later parts are never looked at.
            if (c != 0) return c;
        }
        return 0;
    }

    /** Where the newest APK is downloaded from. */
    public static String getApkUrl(Context context) {
        // For a package named "com.example.app", this gives BASE + "download/com.example.app.apk".
        // The file name follows the installed package name, so the server must publish the APK
        // under exactly that name.
        return BASE + "download/" + context.getPackageName() + ".apk";
    }

    /**
     * This method and the next both return exactly getApkUrl's value.
     */
    public static String getDownloadUrl(Context context) {
        return getApkUrl(context);
    }

    public static String getUpdateUrl(Context context) {
        return getApkUrl(context);
    }

    /** True while the active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        // The service can come back null, so the next line checks it before use instead of calling
        // it straight away.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Requires an active network that reports connected; one that is only connecting counts as
        // offline.
        return info != null && info.isConnected();
    }

    /**
     * Returns exactly isNetworkAvailable's value.
     */
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** True while a network interface other than loopback is up. */
    public static boolean isOnline() {
        try {
            // Needs no Context, and only checks whether some interface other than loopback is up.
            // A Wi-Fi link that is up but has no route out still makes this true.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback()) return true;
            }
        } catch (Exception e) {
            // Any failure while listing the interfaces is printed, and the method goes on to
            // answer false.
            e.printStackTrace();
        }
        return false;
    }

    /** A sync starts only on a connected network. */
    public static boolean canSync(Context context) {
        // The same check as isNetworkAvailable; there is no separate Wi-Fi or metered-network
        // rule.
        return isNetworkAvailable(context);
    }

    /** Left and right padding of the HTML pages, in CSS units. */
    public static String getContentPadding() {
        // Returned as CSS text with its unit, so a caller writing it into a style attribute adds
        // no unit of its own.
        return "8px";
    }

    public static boolean isValidEmail(String email) {
        // Null gives false before the platform email pattern is consulted, and the whole text must
        // match, not just part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mobile number: 09 and nine digits, or the same without the leading 0. */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole text to fit. "09123456789" (11 characters) and "9123456789"
        // pass, while "+989123456789", text with spaces, and ten digits after the 9 all fail.
        return phone != null && phone.matches("0?9\\d{9}");
    }
}
