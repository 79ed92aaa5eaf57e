package oracle.install.ivw.common.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.base.driver.common.SetupDriver;
import oracle.install.commons.base.driver.common.SetupMode;
import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.util.Application;

/**
 * Singleton helper class for determining if silent mode is being used.  It 
 * caches the result on the first call, so it is more efficient.
 */
public class SilentModeDetector 
{
    private static final Logger logger = Logger.getLogger(SilentModeDetector.class.getName());
    
    private static SilentModeDetector instance;
    /**
     * Null means not yet computed. True and false are both cached once set.
     */
    private Boolean isSilent = null;

    private SilentModeDetector() 
    {
    }

    /**
     * Get instance of the SilentModeDetector
     * @return the shared instance
     */
    public static SilentModeDetector getInstance() 
    {
        // Lazy creation with a second check under the class lock, so concurrent first calls create
        // only one instance.
        if (instance == null) 
        {
            synchronized (SilentModeDetector.class) 
            {
                if (instance == null) 
                {
                    instance = new SilentModeDetector();
                }
            }
        }

        return instance;
    }

    /**
     * Checks if silent mode set via command line.  Looks for "silent"
     * flag.
     * @return true if silent mode specified
     */
    private boolean isSilentByCommandLine() 
    {
        CommandLineArgumentHandler cmdLineArgumentHandler = CommandLineArgumentHandler.getInstance();
        return cmdLineArgumentHandler.isArgumentPassed("silent");
    }

    /**
     * Checks if silent mode set via application builder.  
     * @return true if silent mode specified
     */
    private boolean isSilentByApplicationSwitchEnabled() 
    {
        return Application.isCommandLineSwitchEnabled("-silent");
    }

    /**
     * Checks if silent mode set via SetupDriver.
     * @return true if silent mode specified
     */
    private boolean isSilentBySetupDriver() 
    {
        boolean result = false;
        
        SetupDriver driver = SetupDriver.getInstance();
        // With no driver this check reports not silent.
        if (driver != null)
        {
            result = (driver.getSetupMode() == SetupMode.SILENT);
        }
        
        return result;
    }
    
    /**
     * Checks if silent installation.  The value is only
     * calculated once and stored in a class variable.
     * @return true if silent mode specified
     */
    public boolean isSilentInstallation() 
    {
        // Checks run in a fixed order: command line, application switch, then setup driver. The
        // first true one decides. A false result is cached as well, so later changes to the
        // driver's mode are not seen here.
        if (isSilent == null) 
        {
            if (isSilentByCommandLine()) 
            {
                logger.log(Level.INFO, "Silent mode detected via command line");
                isSilent = true;
            } 
            else if (isSilentByApplicationSwitchEnabled()) 
            {
                logger.log(Level.INFO, "Silent mode detected via application switch enabled");

                isSilent = true;
            }
            else if (isSilentBySetupDriver()) 
            {
                logger.log(Level.INFO, "Silent mode detected via setup mode");
                isSilent = true;
            }            
            else 
            {
                isSilent = false;
                logger.log(Level.INFO, "Silent mode was not detected");
            }
        }
        
        return isSilent;
    }

    /**
     * Checks if silent installation.  The value is only
     * calculated once and stored in a class variable.
     * If the reload flag is true, it force a reload
     * of the value.
     * @param reload flag to force a reload of the value
     * @return true if silent mode specified
     */
    public boolean isSilentInstallation(boolean reload) 
    {
        // With reload true the cached value is recomputed and overwritten, in the same order as
        // the no-argument form.
        if ((reload) || (isSilent == null)) 
        {
            if (isSilentByCommandLine()) 
            {
                logger.log(Level.INFO, "Silent mode detected via command line");
                isSilent = true;
            } 
            else if (isSilentByApplicationSwitchEnabled()) 
            {
                logger.log(Level.INFO, "Silent mode detected via application switch enabled");

                isSilent = true;
            }
            else if (isSilentBySetupDriver()) 
            {
                logger.log(Level.INFO, "Silent mode detected via setup mode");
                isSilent = true;
            }            
            else 
            {
                isSilent = false;
                logger.log(Level.INFO, "Silent mode was not detected");
            }
        }
        
        return isSilent;
    }
}
