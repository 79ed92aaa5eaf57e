/*
 * Holds installer-wide settings (host name, central inventory, selected languages, Windows secure
 * option, root configuration and patch install settings) and reports language changes to
 * property-change listeners. Every constructor ends in the five-argument OracleSetupBeanConstruct,
 * either directly or through the six-argument form, which first stores the patch settings. That
 * method picks the default language list from the platform locale when setLocale is true, and it
 * always creates a fresh RootConfigurationSettings. Only setLanguages fires a property change; the
 * other setters assign silently.
 */
package oracle.install.ivw.common.bean;

import java.util.Arrays;
import java.util.Locale;

import oracle.install.commons.bean.annotation.PropertyDef;
import oracle.install.commons.util.Bean;
import oracle.sysman.oii.oiix.OiixLanguage;

/**
 * This bean contains global setting which applies to the entire installer
 */
public abstract class OracleSetupBean extends Bean {

    private String oracleHostName;

    private CentralInventorySettings centralInventory;

    private String[] languages;

    private WindowsSecureOptionSettings windowsSecureOptionSettings;

    private RootConfigurationSettings rootConfigurationSettings;

    private PatchInstallSettings patchInstallSettings;

    public static final String[] DEFAULT_LANGUAGE_SET =
    { "en" };

    /**
     * The property name passed with the change event that setLanguages fires.
     */
    public static final String PROPERTY_LANGUAGES =
            "OracleSetupBean.PROPERTY_LANGUAGES";

    /**
     * Resolves to the String[] constructor with null languages, so the locale-based defaults apply
     * with setLocale true.
     */
    public OracleSetupBean() {
        this("", null, null);
    }

    public OracleSetupBean(String oracleHostName,
            CentralInventorySettings centralInventory, String[] languages) {
        OracleSetupBeanConstruct(oracleHostName, centralInventory, null, null,
                languages, true);
    }

    public OracleSetupBean(String oracleHostName,
            CentralInventorySettings centralInventory, boolean setLocale) {
        OracleSetupBeanConstruct(oracleHostName, centralInventory, null, null,
                null, setLocale);
    }

    public OracleSetupBean(String oracleHostName,
            CentralInventorySettings centralInventory,
            PatchInstallSettings patchSettings, String[] languages) {
        OracleSetupBeanConstruct(oracleHostName, centralInventory,
                patchSettings, null, languages, true);
    }

    public OracleSetupBean(String oracleHostName,
            CentralInventorySettings centralInventory,
            WindowsSecureOptionSettings secureBean, String[] languages) {
        OracleSetupBeanConstruct(oracleHostName, centralInventory, secureBean,
                languages, true);
    }

    public OracleSetupBean(String oracleHostName,
            CentralInventorySettings centralInventory,
            WindowsSecureOptionSettings secureBean, boolean setLocale) {
        OracleSetupBeanConstruct(oracleHostName, centralInventory, secureBean,
                null, setLocale);
    }

    /**
     * Resolves to the WindowsSecureOptionSettings constructor with no secure bean, passing
     * setLocale on.
     */
    public OracleSetupBean(boolean setLocale) {
        this("", null, null, setLocale);
    }

    /**
     * Public and callable after construction: a second call overwrites the host name, inventory,
     * secure settings and languages, and replaces the root configuration with a new one. Languages
     * passed in win when non-null. Otherwise, with setLocale true, a default locale of fr_FR gives
     * [en, fr_FR], and en_US also gives [en, en_US], because only the exact string "en" collapses
     * to [en]. With setLocale false the list is [en].
     */
    public void OracleSetupBeanConstruct(String oracleHostName,
            CentralInventorySettings centralInventory,
            WindowsSecureOptionSettings secureBean, String[] languages,
            boolean setLocale) {
        this.oracleHostName = oracleHostName;
        this.centralInventory = centralInventory;
        this.windowsSecureOptionSettings = secureBean;
        Locale defLocale = OiixLanguage.getDefaultLocale();
        String defLang = defLocale.toString();
        String[] defaultLangs = null;
        if (setLocale) {
            if (!defLang.equals("en")) {
                defaultLangs =
                        new String[] { "en", defLang };
            }
            else {
                defaultLangs = new String[] { "en" };
            }
        }
        else {
            defaultLangs = new String[] { "en" };
        }
        this.languages = languages == null ? defaultLangs : languages;
        this.rootConfigurationSettings = new RootConfigurationSettings();
    }

    /**
     * Sets the patch settings before delegating, because the five-argument form leaves
     * patchInstallSettings untouched.
     */
    public void OracleSetupBeanConstruct(String oracleHostName,
            CentralInventorySettings centralInventory,
            PatchInstallSettings patchSettings,
            WindowsSecureOptionSettings secureBean, String[] languages,
            boolean setLocale) {
        this.patchInstallSettings = patchSettings;
        OracleSetupBeanConstruct(oracleHostName, centralInventory, secureBean,
                languages, setLocale);
    }

    @PropertyDef("CentralInventorySettings")
    public CentralInventorySettings getCentralInventory() {
        return centralInventory;
    }

    public void setCentralInventory(CentralInventorySettings centralInventory) {
        this.centralInventory = centralInventory;
    }

    @PropertyDef("WindowsSecureOptionSettings")
    public WindowsSecureOptionSettings getWindowsSecureOptionSettings() {
        return windowsSecureOptionSettings;
    }

    public void setWindowsSecureOptionSettings(
            WindowsSecureOptionSettings windowsSecureOptionSettings) {
        this.windowsSecureOptionSettings = windowsSecureOptionSettings;
    }

    @PropertyDef("SELECTED_LANGUAGES")
    public String[] getLanguages() {
        return languages;
    }

    /**
     * A null argument is ignored. Content is compared with Arrays.equals, so passing a new array
     * equal to the current one, e.g. [en] over [en], fires nothing. Going from [en] to [en, fr]
     * stores the new array and fires PROPERTY_LANGUAGES with the old and new arrays. The array is
     * stored as passed, not copied.
     */
    public void setLanguages(String[] languages) {
        if (languages != null && !Arrays.equals(this.languages, languages)) {
            String[] oldvalue = this.languages;
            this.languages = languages;
            propertyChangeSupport.firePropertyChange(PROPERTY_LANGUAGES,
                    oldvalue, this.languages);
        }
    }

    @PropertyDef("ORACLE_HOSTNAME")
    public String getOracleHostName() {
        return oracleHostName;
    }

    public void setOracleHostName(String oracleHostName) {
        this.oracleHostName = oracleHostName;
    }

    @PropertyDef("RootConfigurationSettings")
    public RootConfigurationSettings getRootConfigurationSettings() {
        return rootConfigurationSettings;
    }

    public void setRootConfigurationSettings(
            RootConfigurationSettings rootConfigurationSettings) {
        this.rootConfigurationSettings = rootConfigurationSettings;
    }

    @PropertyDef("PatchInstallSettings")
    public PatchInstallSettings getPatchInstallSettings() {
        return patchInstallSettings;
    }

    public void setPatchInstallSettings(
            PatchInstallSettings patchInstallSettings) {
        this.patchInstallSettings = patchInstallSettings;
    }
}
