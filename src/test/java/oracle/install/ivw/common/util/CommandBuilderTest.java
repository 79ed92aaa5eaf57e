/*
 * Checks that the masked builds of CommandBuilder, as a string or a list, show ****** in place of
 * sensitive values, while build keeps every value as given.
 */
package oracle.install.ivw.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandBuilderTest {

    @Test
    void maskedFormsHideSensitiveValuesOnly() {
        CommandBuilder b = new CommandBuilder("dbca");
        b.addOption("-sysPassword", "s3cret");
        b.addLegacyOption("pwd", "x");
        b.addOption("-passwordFile", "/f");
        b.addFlag("-silent");
        b.addOption("-SECRET", "y");
        // The value of -passwordFile stays visible, -SECRET is masked whatever its case, and a
        // legacy option is masked in its name=value form.
        assertEquals("dbca -sysPassword ****** pwd=****** -passwordFile /f -silent -SECRET ******", b.buildMasked());
        assertEquals(List.of("dbca", "-sysPassword", "******", "pwd=******", "-passwordFile", "/f", "-silent",
                "-SECRET", "******"), b.buildAsListMasked());
        assertEquals("dbca -sysPassword s3cret pwd=x -passwordFile /f -silent -SECRET y", b.build());

        // reset clears the options but keeps the program name. In masked output, a sensitive flag
        // with no value still gets ****** after it.
        b.reset().addFlag("-dbPassword");
        assertEquals("dbca -dbPassword ******", b.buildMasked());
        assertEquals(List.of("dbca", "-dbPassword", "******"), b.buildAsListMasked());
    }
}
