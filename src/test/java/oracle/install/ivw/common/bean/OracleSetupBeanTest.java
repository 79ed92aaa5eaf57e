/*
 * Checks the bean's language defaults through a minimal subclass that exposes its three
 * constructors. Also checks that setting the languages fires a property change only when the array
 * really changes.
 */
package oracle.install.ivw.common.bean;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class OracleSetupBeanTest {
    /**
     * The subclass exists only to reach the bean's constructors. With no argument, the default
     * locale is added. With false, it is left out. With the host form, the given languages are
     * taken as they are.
     */
    static class Settings extends OracleSetupBean {
        Settings() {
        }

        Settings(boolean setLocale) {
            super(setLocale);
        }

        Settings(String[] languages) {
            super("host", null, languages);
        }
    }

    @Test
    void languagesDefaultToEnglishPlusTheDefaultLocale() {
        Locale saved = Locale.getDefault();
        try {
            // With a French default, the plain constructor gives en plus fr_FR. Under an English
            // default nothing is added beyond en, so no duplicate appears.
            Locale.setDefault(Locale.FRANCE);
            assertArrayEquals(new String[] {"en", "fr_FR"}, new Settings().getLanguages());
            assertArrayEquals(new String[] {"en"}, new Settings(false).getLanguages());
            assertArrayEquals(new String[] {"de"}, new Settings(new String[] {"de"}).getLanguages());
            Locale.setDefault(Locale.ENGLISH);
            assertArrayEquals(new String[] {"en"}, new Settings().getLanguages());
            assertNotNull(new Settings().getRootConfigurationSettings());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    void setLanguagesFiresOnlyOnChange() {
        Settings bean = new Settings(new String[] {"en"});
        List<PropertyChangeEvent> events = new ArrayList<>();
        bean.addPropertyChangeListener(events::add);
        // An equal array and null both count as no change, so neither fires. The single event
        // afterwards carries the previous array as its old value.
        bean.setLanguages(new String[] {"en"});
        bean.setLanguages(null);
        assertTrue(events.isEmpty());
        bean.setLanguages(new String[] {"en", "ja"});
        assertEquals(1, events.size());
        assertEquals(OracleSetupBean.PROPERTY_LANGUAGES, events.get(0).getPropertyName());
        assertArrayEquals(new String[] {"en"}, (String[]) events.get(0).getOldValue());
        assertArrayEquals(new String[] {"en", "ja"}, bean.getLanguages());
    }
}
