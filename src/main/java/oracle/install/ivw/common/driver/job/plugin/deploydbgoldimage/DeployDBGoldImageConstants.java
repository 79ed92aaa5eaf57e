/*
 * Holds the string keys, command-line flags and fixed names shared by the gold-image deployment
 * jobs. The *_CLI and *_LEGACY constants come in pairs: one holds a dash-prefixed flag and the
 * other a property name, mostly dotted, for the same group or path. The *_ARG values are flags
 * passed to database and inventory tools. The rest name executables, scripts, directories and log
 * banners. All are static final string or int literals, so jobs use them directly, as
 * CreateListenerJob does with BIN_DIR, NETCA_DEINSTALL_SCRIPT, the invctl flags and the job
 * banners.
 */
package oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage;

public class DeployDBGoldImageConstants {

    public static final String TOOL_NAME = "DeployDBGoldImage";

    /**
     * In this group each value spells the constant's own name letter for letter.
     */
    public static final String ORACLE_HOME = "ORACLE_HOME";
    public static final String ORACLE_BASE = "ORACLE_BASE";
    public static final String INVENTORY_LOCATION = "INVENTORY_LOCATION";
    public static final String INVENTORY_GROUP = "INVENTORY_GROUP";
    public static final String WORK_DIR = "WORK_DIR";
    public static final String UNZIP_PATH = "UNZIP_PATH";
    public static final String MKDIR_PATH = "MKDIR_PATH";
    public static final String RM_PATH = "RM_PATH";
    public static final String BASENAME_PATH = "BASENAME_PATH";
    public static final String DIRNAME_PATH = "DIRNAME_PATH";
    public static final String GOLD_IMAGE_PATH = "GOLD_IMAGE_PATH";
    public static final String ORACLE_HOME_NAME = "ORACLE_HOME_NAME";

    /**
     * Six group keys; each has a matching *_CLI flag and *_LEGACY property further down.
     */
    public static final String OSDBA_GROUP = "OSDBA_GROUP";
    public static final String OSOPER_GROUP = "OSOPER_GROUP";
    public static final String OSBACKUPDBA_GROUP = "OSBACKUPDBA_GROUP";
    public static final String OSDGDBA_GROUP = "OSDGDBA_GROUP";
    public static final String OSKMDBA_GROUP = "OSKMDBA_GROUP";
    public static final String OSRACDBA_GROUP = "OSRACDBA_GROUP";

    public static final String CLUSTER_NODES = "CLUSTER_NODES";

    /**
     * The value is CREATE_DB, shorter than the constant's name, so search by value, not by name,
     * when tracing where it is read.
     */
    public static final String CREATE_DATABASE = "CREATE_DB";
    public static final String TEMPLATE_NAME = "TEMPLATE_NAME";
    public static final String GLOBAL_DB_NAME = "GLOBAL_DB_NAME";
    public static final String CREATE_AS_CDB = "CREATE_AS_CDB";
    public static final String PDB_NAME = "PDB_NAME";
    public static final String NUMBER_OF_PDBS = "NUMBER_OF_PDBS";
    public static final String ORACLE_SID = "ORACLE_SID";
    public static final String STORAGE_TYPE = "STORAGE_TYPE";
    public static final String DATAFILE_DEST = "DATAFILE_DEST";
    public static final String DATAFILE_JAR_LOCATION = "DATAFILE_JAR_LOCATION";
    public static final String DISK_GROUP_NAME = "DISK_GROUP_NAME";
    public static final String CHARACTER_SET = "CHARACTER_SET";
    public static final String SAMPLE_SCHEMA = "SAMPLE_SCHEMA";
    public static final String RECOVERY_AREA = "RECOVERY_AREA";
    public static final String EM_EXPRESS_PORT = "EM_EXPRESS_PORT";
    public static final String AUTO_MEMORY_MANAGEMENT = "AUTO_MEMORY_MANAGEMENT";
    public static final String TOTAL_MEMORY = "TOTAL_MEMORY";
    public static final String INSTALL_EDITION = "INSTALL_EDITION";
    public static final String IS_EXADATA = "";
    public static final String LINK_RDS = "LINK_RDS";

    /**
     * The SYS, SYSTEM and PDB admin keys carry a _GLOBAL suffix in Java but not in their values;
     * for example, SYS_PASSWORD_GLOBAL holds SYS_PASSWORD.
     */
    public static final String VERSION = "VERSION";
    public static final String INSTALL_USER_NAME = "INSTALL_USER_NAME";
    public static final String DBCA_EXTRA_ARGS = "DBCA_EXTRA_ARGS";
    public static final String INSTALL_USER_PASSWORD = "INSTALL_USER_PASSWORD";
    public static final String SYS_PASSWORD_GLOBAL = "SYS_PASSWORD";
    public static final String SYSTEM_PASSWORD_GLOBAL = "SYSTEM_PASSWORD";
    public static final String PDB_ADMIN_PASSWORD_GLOBAL = "PDB_ADMIN_PASSWORD";
    public static final String ROOT_USER_PASSWORD = "ROOT_USER_PASSWORD";

    /**
     * Plain int release numbers, so versions can be compared with < and > rather than as text.
     */
    public static final int DATABASE_19_VERSION = 19;
    public static final int DATABASE_21_VERSION = 21;
    public static final int DATABASE_23_VERSION = 23;

    /**
     * In each pair below, the *_CLI value is a dash-prefixed flag and the *_LEGACY value is the
     * property name; for example, -OSDBA pairs with oracle.install.db.DBA_GROUP.
     */
    public static final String SILENT_ARG = "-silent";
    public static final String SETUP_DB_HOME = "-setupDBHome";
    public static final String SOFTWARE_ONLY = "INSTALL_DB_SWONLY";
    public static final String INSTALL_OPTION_LEGACY = "oracle.install.option";
    public static final String OSDBA_GROUP_CLI = "-OSDBA";
    public static final String OSDBA_GROUP_LEGACY = "oracle.install.db.DBA_GROUP";
    public static final String OSBACKUPDBA_GROUP_CLI = "-OSBACKUPDBA";
    public static final String OSBACKUPDBA_GROUP_LEGACY = "oracle.install.db.BACKUPDBA_GROUP";
    public static final String OSDGDBA_GROUP_LEGACY = "oracle.install.db.DGDBA_GROUP"; //Data Guard Administrative group
    public static final String OSDGDBA_GROUP_CLI = "-OSDGDBA";
    public static final String OSKMDBA_GROUP_LEGACY = "oracle.install.db.KMDBA_GROUP"; // key Management Administrative group
    public static final String OSKMDBA_GROUP_CLI = "-OSKMDBA";
    public static final String OSOPER_GROUP_CLI = "-OSOPER";
    public static final String OSOPER_GROUP_LEGACY = "oracle.install.db.OPER_GROUP";
    public static final String OSRACDBA_GROUP_LEGACY = "oracle.install.db.OSRACDBA_GROUP";
    public static final String OSRACDBA_GROUP_CLI = "-OSRACDBA";
    /**
     * ORACLE_BASE_LEGACY and INVENTORY_LOCATION_LEGACY hold the same text as ORACLE_BASE and
     * INVENTORY_LOCATION, so their legacy form is the plain key with no dotted prefix.
     */
    public static final String ORACLE_BASE_LEGACY = "ORACLE_BASE";
    public static final String ORACLE_BASE_CLI = "-ORACLE_BASE";
    public static final String CLUSTER_NODES_LEGACY = "oracle.install.db.CLUSTER_NODES";
    public static final String CLUSTER_NODES_CLI = "-clusterNodes";
    public static final String INSTALL_EDITION_LEGACY = "oracle.install.db.InstallEdition";
    public static final String INSTALL_EDITION_CLI = "-installEdition";
    public static final String INVENTORY_LOCATION_LEGACY = "INVENTORY_LOCATION";
    public static final String INVENTORY_LOCATION_CLI = "-INVENTORY_LOCATION";

    public static final String SKIP_PREREQS_CLI = "-skipPrereqs";
    /**
     * Holds the same text as ROOT_USER_PASSWORD above, so the two compare equal, but changing one
     * leaves the other unchanged.
     */
    public static final String ROOT_PASSWORD = "ROOT_USER_PASSWORD";

    /**
     * Format strings with one %s, filled with the upper-cased job id, so the start banner reads
     * START OF JOB CREATE_LISTENER; the surrounding newlines put each banner on its own lines in
     * the log.
     */
    public static final String LOGGER_JOB_START_STRING = "\n---------- START OF JOB %s ----------\n";
    public static final String LOGGER_JOB_END_STRING = "\n---------- END OF JOB %s ----------\n";

    // Common
    public static final String UNZIP_UNIX = "unzip";
    /**
     * The Windows counterparts carry an .exe suffix, here and for the installer below.
     */
    public static final String UNZIP_WINDOWS = "unzip.exe";

    public static final String RUNINSTALLER_UNIX = "runInstaller";
    public static final String RUNINSTALLER_WINDOWS = "setup.exe";
    /**
     * root.sh and orainstRoot.sh are shell scripts and INVENTORY_POINTER is an absolute Unix path,
     * so these three have no Windows counterpart here.
     */
    public static final String ROOT_SCRIPT = "root.sh";
    public static final String ORAINST_SCRIPT = "orainstRoot.sh";
    public static final String INVENTORY_POINTER = "/etc/oraInst.loc";

    /**
     * Flags for database creation and deletion, each with a leading dash; values are supplied
     * separately.
     */
    public static final String CREATE_DATABASE_ARG = "-createDatabase";
    public static final String DELETE_DATABASE_ARG = "-deleteDatabase";
    public static final String CREATE_AS_CDB_ARG = "-createAsContainerDatabase";
    public static final String GDB_NAME_ARG = "-gdbName";
    public static final String TEMPLATE_NAME_ARG = "-templateName";
    /**
     * TEMPLATE_DEFAULT_VALUE and TRUE_VALUE are argument values rather than flags, which is why
     * they have no leading dash.
     */
    public static final String TEMPLATE_DEFAULT_VALUE = "General_Purpose.dbc";
    public static final String TOTAL_MEMORY_ARG = "-totalMemory";
    public static final String SYS_PASSWORD_ARG = "-sysPassword";
    public static final String SYSTEM_PASSWORD_ARG = "-systemPassword";
    public static final String PDB_ADMIN_PASSWORD = "-pdbAdminPassword";
    public static final String TRUE_VALUE = "true";
    public static final String PDB_ARG = "-pdbName";
    public static final String DATA_FILE_DESTINATION_ARG = "-datafileDestination";
    public static final String DATA_FILE_JAR_LOCATION_ARG = "-datafileJarLocation";
    public static final String CHARACTER_SET_ARG = "-characterSet";
    public static final String SAMPLE_SCHEMA_ARG = "-sampleSchema";
    public static final String RECOVERY_AREA_DESTINATION_ARG = "-recoveryAreaDestination";
    public static final String AUTOMATIC_MEMORY_MGMT_ARG = "-automaticMemoryManagement";
    public static final String NUMBER_OF_PDBS_ARG = "-numberOfPDBs";
    public static final String NODE_INFO_ARG = "-nodeInfo";
    public static final String STORAGE_TYPE_ARG = "-storageType";
    public static final String DISK_GROUP_NAME_ARG = "-diskGroupName";
    public static final String SOURCE_DB_ARG = "-sourceDB";

    /**
     * Directory names relative to the Oracle home; CreateListenerJob joins BIN_DIR with
     * File.separator to reach netca, invctl and NETCA_DEINSTALL_SCRIPT.
     */
    public static final String OUI_DIR = "oui";
    public static final String BIN_DIR = "bin";
    public static final String DETACH_HOME_SCRIPT = "detachHome.sh"; // Detach Home script.
    public static final String NETCA_DEINSTALL_SCRIPT = "netca_deinst.sh";// Netca deinstall script for linux.

    /**
     * Flags for the invctl call in getHomeNameByLoc: -list, -invLoc followed by the inventory
     * path, and -jsonOutput, whose JSON reply is then searched for the matching home.
     */
    public static final String LIST_ARG = "-list";
    public static final String INV_LOC_ARG = "-invLoc";
    public static final String JSON_OUTPUT_ARG = "-jsonOutput";
}
