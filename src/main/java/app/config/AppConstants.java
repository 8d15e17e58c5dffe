package app.config;

/**
 * App-wide configuration. The fields that are not final are overwritten at start-up by
 * SplashActivity.loadRemoteConfig with the values of the remote config keys named beside them;
 * the values here are the same defaults as res/xml/remote_config_defaults.xml.
 */
public class AppConstants {

    // Pro build: ads are off and the pro pages, share texts and store links are used.
    public static final boolean adsDisabled = true;

    public static final boolean DEBUG_LOGGING = false;
    public static final boolean SHOW_DEBUG_INFO = false;

    // Preference keys
    public static final String CRACK_KEY = "PREF_CRACK";
    public static final String PREF_THEME = "PREF_THEME";
    public static final String THEME_PREFERENCE_KEY = "THEME_CHANGED";
    public static final String FCM_REG_ID_KEY = "regId";
    public static final String PREF_APP_VERSION_NAME = "APP_VERSION_NAME";
    public static final String KEY_SHOW_WHATS_NEW = "SHOW_WHATS_NEW";
    public static final String KEY_SELECTED_INDEX = "SELECTED_INDEX";

    // Category list types (also the intent extra keys of the stock and custom lists)
    public static final String THEME_STOCK = "STOCK";
    public static final String THEME_CUSTOM = "CUSTOM";

    // Wallpapers a list grid shows in one row
    public static final int gridColumnCount = 3;

    // Pages are inline HTML; these names are only joined to the base URL
    public static final String DOCS_BASE_URL = "https://docs.example/walloid/";
    public static final String DEFAULT_PAGE = "index.html";

    // remote_config_announcements, remote_config_announcements_pro
    public static String ANNOUNCEMENTS_PAGE = "announcements.html";
    public static String ANNOUNCEMENTS_PRO_PAGE = "announcements_pro.html";
    // remote_config_change_log, _change_log_dark, _credits, _licenses, _privacy_policy, _trademarks
    public static String ERROR_PAGE_HTML_1 = "<html><body><h3>What's new</h3><p>Themes, favourites, widget and Muzei sources, offline mode.</p></body></html>";
    public static String ERROR_PAGE_HTML_2 = "<html><body style=\"background:#212121;color:#FFFFFF\"><h3>What's new</h3><p>Themes, favourites, widget and Muzei sources, offline mode.</p></body></html>";
    public static String ERROR_PAGE_HTML_3 = "<html><body><h3>Credits</h3><p>Wallpapers belong to their authors.</p></body></html>";
    public static String ERROR_PAGE_HTML_4 = "<html><body><h3>Licences</h3><p>Android Support Library, Volley, Gson, Picasso, OkHttp: Apache License 2.0.</p></body></html>";
    public static String ERROR_PAGE_HTML_5 = "<html><body><h3>Privacy policy</h3><p>The app stores its settings on this device only.</p></body></html>";
    public static String ERROR_PAGE_HTML_6 = "<html><body><h3>Trademarks</h3><p>Android is a trademark of Google LLC.</p></body></html>";
    // remote_config_splash_screen_announcements; this value means "none"
    public static String SPLASH_ANNOUNCEMENTS_PAGE = "splash_screen_announcements.html";

    // switch_to_cloudinary: true reads the Cloudinary folders, false the Picasa albums
    public static boolean SHOWCASE_ENABLED = false;
    // url_cloudinary_folders, url_cloudinary_username, url_cloudinary_password,
    // url_cloudinary_album, url_cloudinary_cloud_name
    public static String CLOUDINARY_FOLDERS_URL = "https://api.cloudinary.com/v1_1/_CLOUDINARY_CLOUD_NAME/folders";
    public static String CLOUDINARY_API_KEY = "YOUR_CLOUDINARY_API_KEY";
    public static String CLOUDINARY_API_SECRET = "YOUR_CLOUDINARY_API_SECRET";
    public static String CLOUDINARY_UPLOAD_URL = "https://api.cloudinary.com/v1_1/_CLOUDINARY_CLOUD_NAME/resources/image/upload?context=true&max_results=500&prefix=";
    public static String CLOUDINARY_FOLDER = "walloid";
    // select_thumbnail_url: 1 takes context thumbnail1, any other value thumbnail2
    public static long MAX_RETRY_COUNT = 1;
    // url_wallpaper_original_text, url_wallpaper_replace_text
    public static String CLOUDINARY_UPLOAD_PATH = "/upload/";
    public static String CLOUDINARY_UPLOAD_PATH_ALT = "/upload/q_auto/";
    // use_thumbnail_url_in_slider, replace_text_in_full_resolution_url,
    // replace_extension_in_full_resolution_url
    public static boolean PREMIUM_ENABLED = false;
    public static boolean OFFLINE_CACHE_ENABLED = false;
    public static boolean NETWORK_CHECK_ENABLED = false;
    // url_wallpaper_original_extension, url_wallpaper_replace_extension
    public static String WALLPAPER_ORIGINAL_EXTENSION = ".jpg";
    public static String IMAGE_EXTENSION_WEBP = ".webp";

    // Drawer sections shown (remote keys of the same names in lower case)
    public static boolean STOCK_ROM_WALLPAPERS_SECTION = true;
    public static boolean CUSTOM_ROM_WALLPAPERS_SECTION = true;
    public static boolean MATERIAL_WALLPAPERS_SECTION = true;
    public static boolean GO_PRO_SECTION = true;
    public static boolean TAGS_SECTION = true;
    public static boolean FAVOURITE_SECTION = true;
    public static boolean DOWNLOAD_SECTION = true;
    public static boolean WIDGET_HISTORY_SECTION = true;
    public static boolean PRIBEVAN_HISTORY_SECTION = true;
    public static boolean SET_WALL_HISTORY_SECTION = true;
    public static boolean HELP_SECTION = true;
    public static boolean SETTINGS_SECTION = true;
}
