/*
 * Checks that the supported-OS action reports a bad prerequisite reference path through the
 * exception manager's handler rather than throwing it, and stays silent for a readable file or an
 * empty property value. The handler collects every reported throwable into a list. Both the
 * handler and the system property are reset in finally, so later tests see neither.
 */
package oracle.install.ivw.common.action;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import oracle.install.commons.prereq.PrereqCheckerException;
import oracle.install.commons.util.exception.ExceptionManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SupportedOSActionTest {
    private static final String PROP = "oracle.install.cvu.prereqXml";

    @Test
    void anInvalidPrereqPathIsReportedNamingThePath(@TempDir Path dir) throws Exception {
        List<Throwable> handled = new ArrayList<>();
        // Every throwable the action hands to the exception manager lands in this list, so the
        // test counts reports instead of catching exceptions.
        ExceptionManager.setHandler(handled::add);
        try {
            Path xml = Files.writeString(dir.resolve("cvu_prereq.xml"), "<x/>");
            // Neither a readable file nor an empty property value may produce a report.
            for (String path : new String[] {xml.toString(), ""}) {
                System.setProperty(PROP, path);
                new SupportedOSAction().execute(null);
            }
            assertTrue(handled.isEmpty(), handled.toString());
            // A missing file and a directory are both rejected. That gives two reports in this
            // order, each naming the path it rejected.
            for (Path bad : new Path[] {dir.resolve("none.xml"), dir}) {
                System.setProperty(PROP, bad.toString());
                new SupportedOSAction().execute(null);
            }
        } finally {
            ExceptionManager.setHandler(null);
            System.clearProperty(PROP);
        }
        assertEquals(2, handled.size());
        assertInstanceOf(PrereqCheckerException.class, handled.get(0));
        assertTrue(handled.get(0).getMessage().startsWith(
                "[PRQ-00001] The prerequisite reference file path '" + dir.resolve("none.xml") + "' is not valid."),
                handled.get(0).getMessage());
        assertTrue(handled.get(1).getMessage().contains("path '" + dir + "'"), handled.get(1).getMessage());
    }
}
