/*
 * Checks how PasswordVariable prompts on standard input and how it binds to a bean property.
 * answer swaps System.in for the given lines and captures System.out in shown. restore puts both
 * back after each test. Prompt labels come from the DB dialog label resource.
 */
package oracle.install.ivw.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.ivw.common.bean.DeployDBGoldImageSettings;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PasswordVariableTest {
    private static final Resource DB = Application.getInstance().getResource("oracle.install.ivw.db.resource.DBDialogLabelResID");
    private final InputStream in = System.in;
    private final PrintStream out = System.out;
    /**
     * The PrintStream over this buffer flushes automatically, so each prompt is in shown as soon
     * as it is printed.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    private void answer(String lines) {
        shown.reset();
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(shown, true));
    }

    @AfterEach
    void restore() {
        System.setIn(in);
        System.setOut(out);
    }

    @Test
    void promptsAndConfirmsAsTheMoveInitializeDoes() {
        // The lines pair up as entry and confirmation: a/b, c/d, then e/e. "rest" is never read.
        answer("a\nb\nc\nd\ne\ne\nrest\n");
        // two retries given: three attempts, the last one matches
        assertEquals("e", InstallerPluginHelper.promptForPassword(
                new PasswordVariable("oracle_install_db_rootPassword", DB, "ROOT", true), 2));
        // The root label comes from the ROOT constant. Prompts carry no newline, so they run
        // together with the mismatch message.
        assertTrue(shown.toString().startsWith("Enter the root password: Confirm password: Passwords do not match"),
                shown.toString());
    }

    @Test
    void confirmationRules() throws Exception {
        String sys = "oracle_install_db_sys_password";
        answer("a\nb\nc\nd\n");
        ValidationException e = assertThrows(ValidationException.class,
                () -> new PasswordVariable(sys, DB, "SYS", true).promptForPassword(false, 2));
        // With the SYS constant, the mismatch message names SYS.
        assertEquals("[INS-30001] The SYS passwords do not match.", e.getMessage());
        // without a constant the last mismatch throws too, naming the tag
        answer("a\nb\nc\nd\n");
        e = assertThrows(ValidationException.class,
                () -> new PasswordVariable("x", DB, (String) null, true).promptForPassword(false, 2));
        assertEquals("[INS-30001] The x passwords do not match.", e.getMessage());
        // no confirmation required, or static mode: one line is read, with the matching prompt
        answer("p\nq\ns\n");
        assertEquals("p", new PasswordVariable(sys, DB, "SYS", false).promptForPassword(false));
        assertEquals("q", new PasswordVariable(sys, DB, "SYS", true).promptForPassword(true));
        // Static mode adds " (static)" to the prompt.
        assertEquals("Enter the SYS password: Enter the SYS password (static): ", shown.toString());
    }

    @Test
    void valueGoesThroughTheBeanPropertyNamedByTheTag() {
        DeployDBGoldImageSettings bean = new DeployDBGoldImageSettings();
        // The tag SYSPASSWORD selects the bean's sysPassword property. setValue writes through to
        // the bean, and getValue reads it back live.
        PasswordVariable v = new PasswordVariable("SYSPASSWORD", bean, DB);
        v.setValue("pw");
        assertEquals("pw", bean.getSysPassword());
        bean.setSysPassword("other");
        assertEquals("other", v.getValue());
        // When the tag matches no property, setValue has no effect and getValue returns null.
        PasswordVariable none = new PasswordVariable("noSuchProperty", bean, DB);
        none.setValue("x");
        assertNull(none.getValue());
    }
}
