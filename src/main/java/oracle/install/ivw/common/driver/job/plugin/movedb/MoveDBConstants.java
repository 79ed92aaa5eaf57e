/*
 * Collects the string constants the move-database job works from: upper-case setting keys,
 * hyphen-prefixed option names for the runInstaller and dbca command lines, script and binary
 * names, and the job banner formats. MoveDBJob builds the named dbca options from the _ARG
 * constants here. It locates runInstaller, root.sh, unzip and bin/dbca by these names, and it
 * frames each job's log output with the START and END banners. The class holds only static final
 * fields and has no behaviour of its own.
 */
package oracle.install.ivw.common.driver.job.plugin.movedb;

public class MoveDBConstants {
        
        public static final String TOOL_NAME = "MoveDB";

        /**
         * Same text as the MoveDBJobs.CREATE_LOCATIONS enum constant, which MoveDBJobs.parse
         * matches against the upper-cased job id.
         */
        public static final String CREATE_LOCATIONS = "CREATE_LOCATIONS";
        /**
         * Bare command name: unzipImageJob resolves it to a full path through PathProvider and
         * throws MOVE_DB_UNZIP_NOT_EXISTS when no path is found.
         */
        public static final String UNZIP_UNIX = "unzip";

        public static final String IMAGE_PATH = "IMAGE_PATH";
        public static final String SOURCE_DB = "SOURCE_DB";
        public static final String SOURCE_HOME = "SOURCE_HOME";
        public static final String TARGET_HOME = "TARGET_HOME";
        /**
         * The key text is ROOT_USER_PASSWORD, not the constant's own name, so any lookup by
         * literal must use that value.
         */
        public static final String ROOT_PASSWORD = "ROOT_USER_PASSWORD";
        
        /**
         * The setting keys from here to SUDO_USERNAME share stems with the _ARG option names
         * further down. For example, CONTINUE_WITH_ROLLING pairs with -continueWithRolling.
         */
        public static final String CONTINUE_WITH_DB_DOWNTIME = "CONTINUE_WITH_DB_DOWNTIME";
        public static final String CONTINUE_WITH_ROLLING = "CONTINUE_WITH_ROLLING";
        public static final String DIRECTORY_PATHS_TO_COPY = "DIRECTORY_PATHS_TO_COPY";
        public static final String DO_NOT_ENABLE_TWO_STAGE_PATCHES = "DO_NOT_ENABLE_TWO_STAGE_PATCHES";
        /**
         * The key text is DRAIN_TIME_OUT, with an underscore the constant name lacks.
         */
        public static final String DRAIN_TIMEOUT = "DRAIN_TIME_OUT";
        public static final String ERROR_ON_MISSING_PATCHES = "ERROR_ON_MISSING_PATCHES";
        public static final String EXCEPTION_PATCH_LIST = "EXCEPTION_PATCH_LIST";
        public static final String FILE_PATHS_TO_COPY = "FILE_PATHS_TO_COPY";
        public static final String LISTENERS_TO_MOVE = "LISTENERS_TO_MOVE";
        public static final String NODE_LIST_FOR_MOVE = "NODE_LIST_FOR_MOVE";
        public static final String NON_ROLLING = "NON_ROLLING";
        public static final String ORACLE_HOME_USER_PASSWORD = "ORACLE_HOME_USER_PASSWORD";
        public static final String POST_MOVE_SCRIPTS = "POST_MOVE_SCRIPTS";
        public static final String POST_MOVE_ROLLBACK_SCRIPTS = "POST_MOVE_ROLLBACK_SCRIPTS";
        public static final String SKIP_CLOSED_PDBS = "SKIP_CLOSED_PDBS";
        public static final String SKIP_DATAPATCH = "SKIP_DATAPATCH";
        public static final String SKIP_MISSING_PATCH_VALIDATION = "SKIP_MISSING_PATCH_VALIDATION";
        public static final String SKIP_PDBS = "SKIP_PDBS";
        public static final String SQL_NET_CONFIG_PREFERENCE = "SQL_NET_CONFIG_PREFERENCE";
        public static final String SYS_DBA_USERNAME = "SYS_DBA_USERNAME";
        public static final String SUDO_PATH = "SUDO_PATH";
        public static final String SUDO_USERNAME = "SUDO_USERNAME";
    
        /**
         * Format string with one %s, which execImpl fills with the upper-cased job id. For
         * example, job move_db logs the line START OF JOB MOVE_DB, set apart by the surrounding
         * newlines.
         */
        public static final String LOGGER_JOB_START_STRING =
                        "\n---------- START OF JOB %s ----------\n";

        public static final String LOGGER_JOB_END_STRING =
                        "\n---------- END OF JOB %s ----------\n";
        
        // runInstaller
        public static final String RUNINSTALLER_UNIX = "runInstaller";
        /**
         * scriptExecutor resolves this name against the target home and runs it with -silent, so
         * the file must exist under that home when the root-script job runs.
         */
        public static final String ROOT_SCRIPT = "root.sh";
        /**
         * Appended alike to the runInstaller, dbca and root script command lines.
         */
        public static final String SILENT_ARG = "-silent";
        public static final String SETUP_DBHOME_AS = "-setupDBHomeAs";        
        /**
         * Added to dbca as a bare flag with no value, ahead of -silent and -sourceDB.
         */
        public static final String MOVE_DATABASE = "-moveDatabase";
        public static final String SOURCE_DB_ARG = "-sourceDB";
        public static final String SKIP_PREREQS = "-skipPrereqs";
        /**
         * Joined as <targetHome>/bin/dbca, so the dbca path is built from the target home rather
         * than searched for.
         */
        public static final String BIN_DIR = "bin";
        public static final String DBCA_BINARY = "dbca";
        
        /**
         * Each switch-style option below reaches dbca with the literal value true when its setting
         * is on, and it is left out entirely when the setting is off. List options take one
         * comma-joined value.
         */
        public static final String CONTINUE_WITH_DB_DOWNTIME_ARG = "-continueWithDBDowntime";
        public static final String CONTINUE_WITH_ROLLING_ARG = "-continueWithRolling";
        public static final String DIRECTORY_PATHS_TO_COPY_ARG = "-directoryPathsToCopy";
        public static final String DO_NOT_ENABLE_TWO_STAGE_PATCHES_ARG = "-doNotEnableTwoStagePatches";
        /**
         * Takes the timeout as its value: a setting of 300 becomes -drainTimeoutInSeconds 300,
         * while a setting of 0 omits the option.
         */
        public static final String DRAIN_TIMEOUT_ARG = "-drainTimeoutInSeconds";
        public static final String ERROR_ON_MISSING_PATCHES_ARG = "-errorOnMissingPatches";
        public static final String EXCEPTION_PATCH_LIST_ARG = "-exceptionPatchList";
        public static final String FILE_PATHS_TO_COPY_ARG = "-filePathsToCopy";
        public static final String LISTENERS_TO_MOVE_ARG = "-listenersToMove";
        public static final String NODE_LIST_FOR_MOVE_ARG = "-nodeListForMove";
        public static final String NON_ROLLING_ARG = "-nonRolling";
        public static final String ORACLE_HOME_USER_PASSWORD_ARG = "-oracleHomeUserPassword";
        public static final String POST_MOVE_SCRIPTS_ARG = "-postMoveScripts";
        /**
         * The option text is -postRollbackScripts, without the Move that appears in the constant's
         * name.
         */
        public static final String POST_MOVE_ROLLBACK_SCRIPTS_ARG = "-postRollbackScripts";
        public static final String SKIP_CLOSED_PDBS_ARG = "-skipClosedPDBs";
        public static final String SKIP_DATAPATCH_ARG = "-skipDatapatch";
        public static final String SKIP_MISSING_PATCH_VALIDATION_ARG = "-skipMissingPatchValidation";
        public static final String SKIP_PDBS_ARG = "-skipPDBs";
        public static final String SQL_NET_CONFIG_PREFERENCE_ARG = "-sqlnetConfigPreference";
        public static final String SYS_DBA_USERNAME_ARG = "-sysDBAUserName";
        
        public static final String ROOT_USER = "ROOT";
        public static final String SUDO_USER = "SUDO";
        public static final String SUDO_DEFAULT_LOCATION = "/usr/local/bin/sudo";
        
        public static final String CONFIG_METHOD = "CONFIG_METHOD";
        
        public static final String DBCA_EXTRA_ARGS = "DBCA_EXTRA_ARGS";
}
