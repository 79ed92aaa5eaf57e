/*
 * Checks how the singleton SilentModeDetector decides on silent mode from three sources: the
 * installer's command-line arguments, the application -silent switch, and the SetupDriver's mode.
 * It also checks that the result is cached until a call passes true to refresh it. restore clears
 * all three sources and refreshes, so no state leaks into the next test. A log handler captures
 * which source each refresh used.
 */
package oracle.install.ivw.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.install.commons.base.driver.common.SetupDriver;
import oracle.install.commons.base.driver.common.SetupMode;
import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.util.Application;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SilentModeDetectorTest {
    /**
     * The instance is shared, and its cached answer outlives each test.
     */
    private final SilentModeDetector detector = SilentModeDetector.getInstance();

    @AfterEach
    void restore() {
        CommandLineArgumentHandler.getInstance().setArguments();
        Application.setCommandLineSwitchEnabled("-silent", false);
        SetupDriver.setInstance(null);
        // Refreshing after clearing leaves false in the cache for the next test.
        detector.isSilentInstallation(true);
    }

    @Test
    void silentFromTheInstallerCommandLine() {
        assertFalse(detector.isSilentInstallation(true));
        // -silent anywhere among the other arguments is enough.
        CommandLineArgumentHandler.getInstance().setArguments("deploydbgoldimage", "run", "-silent");
        assertTrue(detector.isSilentInstallation(true));
    }

    @Test
    void sourcesOrderAndCache() {
        List<String> seen = new ArrayList<>();
        // Collects the detector's log messages in order, for comparison with each refresh at the
        // end.
        Handler h = new Handler() {
            public void publish(LogRecord r) { seen.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger log = Logger.getLogger(SilentModeDetector.class.getName());
        log.addHandler(h);
        try {
            assertFalse(detector.isSilentInstallation(true));
            Application.setCommandLineSwitchEnabled("-silent", true);
            // Without true, the cached false comes back and nothing is logged. The expected log
            // list has six entries, one per refreshing call.
            assertFalse(detector.isSilentInstallation(), "cached");
            assertTrue(detector.isSilentInstallation(true));
            Application.setCommandLineSwitchEnabled("-silent", false);
            SetupDriver.setInstance(new SetupDriver(SetupMode.SILENT));
            assertTrue(detector.isSilentInstallation(true));
            SetupDriver.setInstance(new SetupDriver(SetupMode.INTERACTIVE));
            assertFalse(detector.isSilentInstallation(true));
            // all three on: the command line decides first, then the switch
            CommandLineArgumentHandler.getInstance().setArguments("-silent");
            Application.setCommandLineSwitchEnabled("-silent", true);
            SetupDriver.setInstance(new SetupDriver(SetupMode.SILENT));
            assertTrue(detector.isSilentInstallation(true));
            // "silent" without the dash does not count as the command-line source. The switch is
            // still on, and the log shows it deciding.
            CommandLineArgumentHandler.getInstance().setArguments("silent");
            assertTrue(detector.isSilentInstallation(true));
        } finally {
            // Removing the handler in finally keeps it from collecting messages from other tests.
            log.removeHandler(h);
        }
        assertEquals(List.of("Silent mode was not detected", "Silent mode detected via application switch enabled",
                "Silent mode detected via setup mode", "Silent mode was not detected",
                "Silent mode detected via command line", "Silent mode detected via application switch enabled"), seen);
    }
}
