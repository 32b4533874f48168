/*
 * Resolves, stores and applies the app's display language. A chosen language lives either as a
 * Locale string in AppPreferences or in AppCompat's application locales. applySavedLanguage moves
 * a matching stored string into AppCompat and clears the preference, after which getAppLocale and
 * getCurrentLocale read AppCompat or the system locale. getSupportedLocales feeds the language
 * menu and is the table that getCurrentLocale and getLocaleName match against. wrapContext and
 * updateLocale push a locale into a Context's configuration, and DEFAULT_LOCALE marks following
 * the system and is swapped for getSystemLocale before it is applied.
 */
package app.tracking;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.obvania.flashlight.R;

import java.util.ArrayList;
import java.util.Locale;

import app.language.LanguageSource;
import app.settings.AppPreferences;
import app.util2.AppUtils;

/**
 * 语言切换工具。
 */
public class LocaleUtils {
    /**
     * A marker locale for following the system; its toString is "default_DEFAULT" because Locale
     * lowercases the language and uppercases the country, and the comparisons use
     * equalsIgnoreCase, so a stored "default_default" matches as well.
     */
    public static final Locale DEFAULT_LOCALE = new Locale("default", "default");

    // 中文简体(中国)
    public static final Locale CHINA = Locale.CHINA;
    // 中文繁体(中国台湾)
    public static final Locale TAIWAN = Locale.TAIWAN;
    // 日语(日本)
    public static final Locale JAPANESE = Locale.JAPANESE;
    // 英语
    public static final Locale ENGLISH = Locale.ENGLISH;
    // 阿拉伯语
    public static final Locale ARABIC = new Locale("ar", "");
    // 波斯语
    private static final Locale PERSIAN = new Locale("fa", "");
    // 丹麦语
    private static final Locale DANISH = new Locale("da", "");
    // 德语
    private static final Locale GERMAN = Locale.GERMAN;
    // 西班牙语
    public static final Locale SPANISH = new Locale("es", "");
    // 法语
    private static final Locale FRENCH = Locale.FRENCH;
    // 意大利语
    private static final Locale ITALIAN = Locale.ITALIAN;
    // 韩语
    private static final Locale KOREAN = Locale.KOREAN;
    // 印地语
    private static final Locale HINDI = new Locale("hi", "");
    // 孟加拉语
    private static final Locale BENGALI = new Locale("bn", "");
    // 泰卢固语
    private static final Locale TELUGU = new Locale("te", "");
    // 葡萄牙语
    private static final Locale PORTUGUESE = new Locale("pt", "");
    // 俄语
    private static final Locale RUSSIAN = new Locale("ru", "");
    // 乌尔都语
    private static final Locale URDU = new Locale("ur", "");
    // 泰国语
    private static final Locale THAI = new Locale("th", "");
    // 土耳其语
    private static final Locale TURKISH = new Locale("tr", "");
    // 越南
    private static final Locale VIETNAMESE = new Locale("vi", "");
    // 印度尼西亚
    private static final Locale INDONESIAN = new Locale("in", "");
    // 匈牙利
    public static final Locale HUNGARIAN = new Locale("hu", "");
    // 希腊
    private static final Locale GREEK = new Locale("el", "");
    // 荷兰语
    private static final Locale DUTCH = new Locale("nl", "");
    // 挪威语
    private static final Locale NORWEGIAN = new Locale("nb", "");
    // 波兰语
    private static final Locale POLISH = new Locale("pl", "");
    // 捷克语
    private static final Locale CZECH = new Locale("cs", "");
    // 马来语
    private static final Locale MALAY = new Locale("ms", "");
    // 瑞典语
    private static final Locale SWEDISH = new Locale("sv", "");
    // 罗马尼亚语
    private static final Locale ROMANIAN = new Locale("ro", "");

    // 安卓9.0
    public static final boolean ANDROID_P_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    // The chosen language goes to AppCompat's per-app locales instead of a stored language.
    public static final boolean USE_APP_LOCALES = true;

    // Activities keep their base context and move a stored language over to AppCompat.
    public static boolean wrapMode = USE_APP_LOCALES;

    /**
     * Looks up the menu label of getCurrentLocale by language and country, so zh_TW returns the
     * traditional Chinese label. When nothing matches it returns the system-default label, the
     * same label the DEFAULT_LOCALE entry carries.
     */
    public static String getLocaleName(Context context) {
        if (context == null) {
            return "";
        }

        Locale currentLocale = getCurrentLocale(context);
        ArrayList<LocaleItem> localeItems = getSupportedLocales(context);
        for (int i = 0; i < localeItems.size(); i++) {
            LocaleItem item = localeItems.get(i);
            if (item.locale.getLanguage().equalsIgnoreCase(currentLocale.getLanguage()) && item.locale.getCountry().equalsIgnoreCase(currentLocale.getCountry())) {
                return item.displayName;
            }
        }

        return context.getString(R.string.language_system_default);
    }

    /**
     * Builds a fresh list on each call, in menu order, with the DEFAULT_LOCALE entry first and
     * then 31 languages; a null context yields an empty list. Besides the system fallback,
     * getCurrentLocale can only return locales from this list.
     */
    public static ArrayList<LocaleItem> getSupportedLocales(Context context) {
        ArrayList<LocaleItem> list = new ArrayList<>();
        if (context == null) {
            return list;
        }

        list.add(new LocaleItem(DEFAULT_LOCALE, context.getString(R.string.language_system_default)));  // 跟随系统

        list.add(new LocaleItem(ENGLISH, context.getString(R.string.language_english)));
        list.add(new LocaleItem(CHINA, context.getString(R.string.language_chinese_simplified)));
        list.add(new LocaleItem(TAIWAN, context.getString(R.string.language_chinese_traditional)));
        list.add(new LocaleItem(JAPANESE, context.getString(R.string.language_japanese)));

        list.add(new LocaleItem(CZECH, context.getString(R.string.language_czech)));
        list.add(new LocaleItem(DANISH, context.getString(R.string.language_danish)));
        list.add(new LocaleItem(GERMAN, context.getString(R.string.language_german)));
        list.add(new LocaleItem(SPANISH, context.getString(R.string.language_spanish)));
        list.add(new LocaleItem(FRENCH, context.getString(R.string.language_french)));
        list.add(new LocaleItem(INDONESIAN, context.getString(R.string.language_indonesian)));
        list.add(new LocaleItem(ITALIAN, context.getString(R.string.language_italian)));
        list.add(new LocaleItem(HUNGARIAN, context.getString(R.string.language_hungarian)));
        list.add(new LocaleItem(MALAY, context.getString(R.string.language_malay)));
        list.add(new LocaleItem(DUTCH, context.getString(R.string.language_dutch)));
        list.add(new LocaleItem(NORWEGIAN, context.getString(R.string.language_norwegian)));
        list.add(new LocaleItem(POLISH, context.getString(R.string.language_polish)));
        list.add(new LocaleItem(PORTUGUESE, context.getString(R.string.language_portuguese)));
        list.add(new LocaleItem(SWEDISH, context.getString(R.string.language_swedish)));
        list.add(new LocaleItem(VIETNAMESE, context.getString(R.string.language_vietnamese)));
        list.add(new LocaleItem(TURKISH, context.getString(R.string.language_turkish)));
        list.add(new LocaleItem(GREEK, context.getString(R.string.language_greek)));
        list.add(new LocaleItem(RUSSIAN, context.getString(R.string.language_russian)));

        list.add(new LocaleItem(ARABIC, context.getString(R.string.language_arabic)));
        list.add(new LocaleItem(PERSIAN, context.getString(R.string.language_persian)));
        list.add(new LocaleItem(URDU, context.getString(R.string.language_urdu)));
        list.add(new LocaleItem(THAI, context.getString(R.string.language_thai)));

        list.add(new LocaleItem(KOREAN, context.getString(R.string.language_korean)));
        list.add(new LocaleItem(HINDI, context.getString(R.string.language_hindi)));
        list.add(new LocaleItem(BENGALI, context.getString(R.string.language_bengali)));
        list.add(new LocaleItem(TELUGU, context.getString(R.string.language_telugu)));

        list.add(new LocaleItem(ROMANIAN, context.getString(R.string.language_romanian)));

        return list;
    }

    // 返回系统语言，方便需要使用系统语言的地方向调用
    public static Locale getSystemLocale() {
        // Only the first system locale is used, and rebuilding it from language and country drops
        // any script or variant, so zh_CN_#Hans becomes zh_CN and can match a menu entry; with no
        // locale it falls back to ENGLISH.
        LocaleListCompat systemLocaleList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        Locale systemLocale = systemLocaleList.get(0);
        if (systemLocale == null) {
            return ENGLISH;
        } else {
            return new Locale(systemLocale.getLanguage(), systemLocale.getCountry());
        }
    }

    /**
     * From Android P this is Locale.getDisplayName in the current JVM default language, e.g.
     * German (Germany) for de_DE under an English default; below P it is the menu label from
     * getLocaleName.
     */
    public static String getAppLanguageDisplayName(Context context) {
        if (context == null) {
            return "";
        }

        String appLanguage;
        if (ANDROID_P_OR_LATER) {
            Locale appLocale = getAppLocale(context);
            appLanguage = appLocale.getDisplayName();
        } else {
            appLanguage = getLocaleName(context);
        }
        return appLanguage;
    }

    // 返回应用语言
    public static Locale getAppLocale(Context context) {
        // A null context gives Locale.ENGLISH.
        if (context == null) {
            return Locale.ENGLISH;
        }

        Locale locale;
        // With an empty preference the first AppCompat application locale wins, cut to language
        // and country, and the system locale is used when AppCompat holds none. A non-empty
        // preference is not read as a locale here; the system locale is returned.
        String dbLang = AppPreferences.getInstance().getAppLanguage();
        if (TextUtils.isEmpty(dbLang)) {    // 系统语言
            locale = getSystemLocale();

            LocaleListCompat localeList = AppCompatDelegate.getApplicationLocales();
            if (localeList.size() > 0) {
                locale = localeList.get(0);
                if (locale == null) {
                    locale = getSystemLocale();
                } else {
                    locale = new Locale(locale.getLanguage(), locale.getCountry());
                }
            }
        } else {
            locale = getSystemLocale();
        }
        return locale;
    }

    // 根据记忆得到当前语言
    public static Locale getCurrentLocale(Context context) {
        // The system locale is the result for a null context, for no supported match and for any
        // exception, which the catch swallows.
        Locale currentLocale = getSystemLocale();
        if (context == null) {
            return currentLocale;
        }

        try {
            String language = AppPreferences.getInstance().getAppLanguage();

            // An empty preference means the app locale (AppCompat's, else the system's), so its
            // string, e.g. "de" or "en_US", is matched instead. It only finds an entry without a
            // country when that locale itself has none.
            if (TextUtils.isEmpty(language)) {
                language = getAppLocale(context).toString();
            }

            // Runs only while AppUtils.isSupported() is true and the upgrade flag is unset; the
            // flag is set after the check even when nothing was reset, so later calls skip the
            // block.
            if (AppUtils.isSupported() && !AppPreferences.getInstance().isLanguageHelpUpgraded()) {
                // 未切换过语言就跳过
                if (!TextUtils.isEmpty(AppPreferences.getInstance().getAppLanguage()) && !language.equalsIgnoreCase(DEFAULT_LOCALE.toString())) {
                    // 记忆的语言不含任何语言标签时重置为跟随系统
                    boolean matched = false;
                    // A tag counts as matched when it occurs anywhere inside the stored string,
                    // not only as the whole value.
                    for (String tag : LanguageSource.forContext(context).getTags()) {
                        if (language.contains(tag)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        updateLocale(context, DEFAULT_LOCALE);
                    }
                }

                AppPreferences.getInstance().setLanguageHelpUpgraded(true);
            }

            // Matching is on the full toString, ignoring case, so "zh_cn" finds CHINA but "en_US"
            // finds no entry because ENGLISH is just "en", and the system locale is returned.
            ArrayList<LocaleItem> localeItems = getSupportedLocales(context);
            for (int i = 0; i < localeItems.size(); i++) {
                LocaleItem item = localeItems.get(i);
                if (item.locale.toString().equalsIgnoreCase(language)) {
                    return item.locale;
                }
            }
        } catch (Exception ignored) {
        }

        return currentLocale;
    }

    // 将记忆的应用语言交给 AppCompatDelegate，并清空记忆
    public static void applySavedLanguage(Context context) {
        // Only a non-empty stored value other than the DEFAULT_LOCALE marker is migrated; the
        // marker or a string matching no candidate stays in the preferences.
        String language = AppPreferences.getInstance().getAppLanguage();
        if (!TextUtils.isEmpty(language) && !language.equalsIgnoreCase(DEFAULT_LOCALE.toString())) {
            // The candidates are the menu languages without DEFAULT_LOCALE; their toString values
            // are distinct, so at most one matches and the loop stops there.
            ArrayList<Locale> locales = new ArrayList<>();
            locales.add(CHINA);
            locales.add(TAIWAN);
            locales.add(JAPANESE);
            locales.add(ENGLISH);
            locales.add(ARABIC);
            locales.add(PERSIAN);
            locales.add(DANISH);
            locales.add(GERMAN);
            locales.add(SPANISH);
            locales.add(FRENCH);
            locales.add(ITALIAN);
            locales.add(KOREAN);
            locales.add(HINDI);
            locales.add(BENGALI);
            locales.add(TELUGU);
            locales.add(PORTUGUESE);
            locales.add(RUSSIAN);
            locales.add(URDU);
            locales.add(THAI);
            locales.add(TURKISH);
            locales.add(VIETNAMESE);
            locales.add(INDONESIAN);
            locales.add(HUNGARIAN);
            locales.add(GREEK);
            locales.add(DUTCH);
            locales.add(NORWEGIAN);
            locales.add(POLISH);
            locales.add(CZECH);
            locales.add(MALAY);
            locales.add(SWEDISH);
            locales.add(ROMANIAN);
            for (Locale locale : locales) {
                if (trySetLocale(context, language, locale)) {
                    break;
                }
            }
        }
    }

    /**
     * On an exact case-insensitive toString match the preference is emptied before AppCompat
     * receives the locale, so getAppLocale and getCurrentLocale take their AppCompat branch from
     * then on; with no match it returns false and changes nothing.
     */
    private static boolean trySetLocale(Context context, String language, Locale trySetLocale) {
        if (language.equalsIgnoreCase(trySetLocale.toString())) {
            LocaleListCompat localeList = LocaleListCompat.create(trySetLocale);
            AppPreferences.getInstance().setAppLanguage("");
            AppCompatDelegate.setApplicationLocales(localeList);
            refreshApplicationContext(context);
            return true;
        }

        return false;
    }

    public static void refreshApplicationContext(Context context) {
        context.getApplicationContext();
    }


    // 更新系统资源
    public static Context wrapContext(Context baseContext) {
        // The base context is stored here only when AppUtils holds none; the store at the end then
        // replaces it with the returned context in every case.
        if (AppUtils.getAppContext() == null) {
            AppUtils.setAppContext(baseContext);
        }

        // The combined test reduces to an SDK below P, so from P on the base context is returned
        // unchanged. Inside, ANDROID_P_OR_LATER is false and getCurrentLocale supplies the locale,
        // applied by updateLocaleN from N and by updateLocaleLegacy below N.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Locale appLocale = ANDROID_P_OR_LATER ? getAppLocale(baseContext) : getCurrentLocale(baseContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                baseContext = updateLocaleN(baseContext, appLocale);
            } else {
                baseContext = updateLocaleLegacy(baseContext, appLocale);
            }
        }

        AppUtils.setAppContext(baseContext);
        return baseContext;
    }

    // 手动更新系统资源
    public static Context updateLocale(Context baseContext, Locale newLocale) {
        // A null context returns null without touching the preference.
        if (baseContext == null) {
            return baseContext;
        }

        // The preference is written before the context changes, so getCurrentLocale reads the new
        // choice even when updateLocaleN returns early. Callers must keep the returned context,
        // which from N may be a new configuration context.
        AppPreferences.getInstance().setAppLanguage(newLocale.toString());
        baseContext = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? updateLocaleN(baseContext, newLocale) : updateLocaleLegacy(baseContext, newLocale);

        AppUtils.setAppContext(baseContext);
        return baseContext;
    }

    /**
     * Resolves the current locale, swapping the DEFAULT_LOCALE marker for the system locale, sets
     * it as the JVM default and writes it into the Configuration object taken from the context's
     * resources rather than a copy. The layout direction follows the locale, e.g. right-to-left
     * for ARABIC.
     */
    public static Configuration getLocalizedConfiguration(Context context) {
        Locale currentLocale = getCurrentLocale(context);

        Locale defaultLocale = LocaleUtils.DEFAULT_LOCALE;
        if (defaultLocale.getLanguage().equalsIgnoreCase(currentLocale.getLanguage()) && defaultLocale.getCountry().equalsIgnoreCase(currentLocale.getCountry())) {
            currentLocale = LocaleUtils.getSystemLocale();  // 系统语言
        }

        Locale.setDefault(currentLocale);   // 更新Locale.getDefault
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(currentLocale);
        configuration.setLayoutDirection(currentLocale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConfigurationApi.prepare();
            configuration.setLocales(LocaleArrayHelper.toLocaleList(new Locale[]{currentLocale}));
        }

        return configuration;
    }

    // 被 wrapContext 与 updateLocale 用于更新Context和System资源（安卓7以前）
    private static Context updateLocaleLegacy(Context context, Locale locale) {
        // Below N the marker becomes the system locale, the JVM default is set, and the context's
        // own Resources are updated in place through the locale field and updateConfiguration; the
        // same context comes back.
        Locale defaultLocale = LocaleUtils.DEFAULT_LOCALE;
        if (defaultLocale.getLanguage().equalsIgnoreCase(locale.getLanguage()) && defaultLocale.getCountry().equalsIgnoreCase(locale.getCountry())) {
            locale = LocaleUtils.getSystemLocale();  // 系统语言
        }

        Locale.setDefault(locale);   // 更新Locale.getDefault

        Resources resources = context.getResources();
        // With no Resources the JVM default has already changed, but the context is left as it is.
        if (resources == null) {
            return context;
        }
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    // 被 wrapContext 与 updateLocale 用于更新Context和System资源，该方法下若已更新过则无需更新
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateLocaleN(Context context, Locale newLocale) {
        // Works on a copy of the context's configuration and returns a new context from
        // createConfigurationContext, leaving the original context's resources as they were.
        Locale defaultLocale = LocaleUtils.DEFAULT_LOCALE;
        if (defaultLocale.getLanguage().equalsIgnoreCase(newLocale.getLanguage()) && defaultLocale.getCountry().equalsIgnoreCase(newLocale.getCountry())) {
            newLocale = LocaleUtils.getSystemLocale();  // 系统语言
        }

        Configuration config = new Configuration(context.getResources().getConfiguration());

        // Skips all work when the locale already matches by language and country: from O it
        // compares with the copy's first locale, on N and N_MR1 with the JVM default. A de_DE
        // configuration asked for Locale("de","DE") returns the same context and leaves
        // Locale.getDefault unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Locale locale = config.getLocales().get(0);
            if (locale.getLanguage().equalsIgnoreCase(newLocale.getLanguage()) && locale.getCountry().equalsIgnoreCase(newLocale.getCountry())) {
                return context;
            }
        } else {
            Locale locale = Locale.getDefault();
            if (locale.getLanguage().equalsIgnoreCase(newLocale.getLanguage()) && locale.getCountry().equalsIgnoreCase(newLocale.getCountry())) {
                return context;
            }
        }

        Locale.setDefault(newLocale);   // 更新Locale.getDefault
        config.setLocale(newLocale);
        // From Q the copied uiMode is replaced whole by UI_MODE_NIGHT_UNDEFINED, so the new
        // context does not carry the copied night-mode value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            config.uiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;
        }
        config.setLayoutDirection(newLocale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConfigurationApi.prepare();
            config.setLocales(LocaleArrayHelper.toLocaleList(new Locale[]{newLocale}));
        }

        context = context.createConfigurationContext(config);
        return context;
    }


    /**
     * Pairs a menu locale with its localized label; getSupportedLocales creates these, and the
     * matching code reads only the locale.
     */
    public static class LocaleItem {
        public final Locale locale;
        public final String displayName;

        public LocaleItem(Locale locale, String displayName) {
            this.locale = locale;
            this.displayName = displayName;
        }
    }
}
