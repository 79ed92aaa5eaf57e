package oracle.install.ivw.common.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the settings for deploying a home from a gold image and, optionally, creating a database
 * in it. Jackson takes property names from the accessors. For example, isCreateDatabase with
 * setCreateDatabase becomes the key "createDatabase", and isAsLocalUser with setAsLocalUser
 * becomes "asLocalUser". The four password properties are kept out of JSON.
 */
public class DeployDBGoldImageSettings {

    private String oracleHome;
    private String oracleBase;
    private String inventoryLocation;
    private String inventoryGroup;
    private String sourceHomeGroup;
    private String sourceHomeOwner;
    private String workDirectory;
    private String makeDirectoryPath;
    private boolean asLocalUser;
    private String removePath;
    private String baseNamePath;
    private String dirNamePath;
    private String goldImagePath;
    private String oracleHomeName;
    private String osdbaGroup;
    private String osoperGroup;
    private String osbackupdbaGroup;
    private String osdgdbaGroup;
    private String oskmdbaGroup;
    private String osracdbaGroup;
    /**
     * Fallback group names, kept apart from the os*Group fields above, which start as null.
     * Setting osdbaGroup never changes defaultOsdbaGroup, and the reverse also holds. The same
     * pairing applies to each of the six groups.
     */
    private String defaultOsdbaGroup = "dba";
    private String defaultOsoperGroup = "oper";
    private String defaultOsBackupdbaGroup = "backupdba";
    private String defaultOsDgdbaGroup = "dgdba";
    private String defaultOskmdbaGroup = "kmdba";
    private String defaultOsracdbaGroup = "racdba";
    /**
     * Stays null until setClusterNodes runs. The setter keeps the caller's list itself, so later
     * changes to that list are seen here.
     */
    private List<String> clusterNodes;
    private boolean isCreateDatabase;
    /**
     * Starting values that stay in effect unless a setter replaces them: this template name, a
     * memory size of 8000, edition "EE" and version "23".
     */
    private String templateName = "General_Purpose.dbc";
    private String globalDbName;
    private boolean isCreateAsContainerDb;
    private String pdbName;
    /**
     * Starts at 0 if never set, like emExpressPort. No range is checked on either value.
     */
    private int numberOfPdbs;
    private String storageType;
    private String dataLocation;
    private String recoveryLocation;
    private String diskGroupName;
    private String charSet;
    private boolean isSampleSchema;
    private String recoveryArea;
    private int emExpressPort;
    private boolean isAutoMemoryMgmt;
    private int memorySize = 8000;
    private String dbEdition = "EE";
    @JsonIgnore
    private char[] rootPassword;
    @JsonIgnore
    private String sysPassword;
    @JsonIgnore
    private String systemPassword;
    @JsonIgnore
    private String pdbAdminPassword;
    private String version = "23";
    private List<String> dbcaExtraArgs;
    private String nodeInfo;
    /**
     * Not read by the jobs: INITIALIZE sets isAutoMemoryMgmt from AUTO_MEMORY_MANAGEMENT, and
     * CreateDatabaseJob reads that flag.
     */
    private boolean isAutomaticMemoryManagement;
    private String dataFileJarLocation;
    /**
     * The String sampleSchema and the boolean isSampleSchema are separate fields. setSampleSchema
     * is overloaded, and the argument type decides which field is written.
     */
    private String sampleSchema;
    private String oracleSID;

    /**
     * @return the oracleSID
     */
    public String getOracleSID() {
        return oracleSID;
    }

    /**
     * @param oracleSID the oracleSID to set
     */
    public void setOracleSID(String oracleSID) {
        this.oracleSID = oracleSID;
    }

    /**
     * @return the dataFileJarLocation
     */
    public String getDataFileJarLocation() {
        return dataFileJarLocation;
    }

    /**
     * @param dataFileJarLocation the dataFileJarLocation to set
     */
    public void setDataFileJarLocation(String dataFileJarLocation) {
        this.dataFileJarLocation = dataFileJarLocation;
    }

    /**
     * @return the sampleSchema
     */
    public String getSampleSchema() {
        return sampleSchema;
    }

    /**
     * @param sampleSchema the sampleSchema to set
     */
    public void setSampleSchema(String sampleSchema) {
        this.sampleSchema = sampleSchema;
    }

    /**
     * @return the nodeInfo
     */
    public String getNodeInfo() {
        return nodeInfo;
    }

    /**
     * @param nodeInfo the nodeInfo to set
     */
    public void setNodeInfo(String nodeInfo) {
        this.nodeInfo = nodeInfo;
    }


    /**
     * @return the isAutomaticMemoryManagement
     */
    public boolean isAutomaticMemoryManagement() {
        return isAutomaticMemoryManagement;
    }

    /**
     * @param isAutomaticMemoryManagement the isAutomaticMemoryManagement to set
     */
    public void setAutomaticMemoryManagement(boolean isAutomaticMemoryManagement) {
        this.isAutomaticMemoryManagement = isAutomaticMemoryManagement;
    }

    /**
     * @return the dbcaExtraArgs
     */
    public List<String> getDbcaExtraArgs() {
        // Null until setDbcaExtraArgs runs, and never null after that. The list that setter builds
        // is either fixed-size (Arrays.asList) or immutable (Collections.emptyList), so callers
        // cannot add to it.
        return this.dbcaExtraArgs;
    }

    /**
     * @param dbcaExtraArgs the dbcaExtraArgs to set
     */
    public void setDbcaExtraArgs(String dbcaExtraArgs) {
        // Takes one comma-separated string and stores it as a list, so the setter's type differs
        // from the getter's. Null, empty or all-blank input gives an empty list rather than null.
        if (dbcaExtraArgs != null && !dbcaExtraArgs.trim().isEmpty()) {
            // Trims both ends first, then splits on commas together with any spaces around them.
            // For example, " -a x , -b y " gives ["-a x", "-b y"], and the space inside each item
            // stays. An empty middle item survives, so "a,,b" gives three elements. Trailing empty
            // items are dropped by String.split, so "a,b," gives two.
            this.dbcaExtraArgs = Arrays.asList(dbcaExtraArgs.trim().split("\\s*,\\s*"));
        } else {
            this.dbcaExtraArgs = Collections.emptyList();
        }
    }

    /**
     * @return the sysPassword
     */
    @JsonIgnore
    public String getSysPassword() {
        return sysPassword;
    }

    /**
     * @param sysPassword the sysPassword to set
     */
    public void setSysPassword(String sysPassword) {
        this.sysPassword = sysPassword;
    }

    /**
     * @return the systemPassword
     */
    @JsonIgnore
    public String getSystemPassword() {
        return systemPassword;
    }

    /**
     * @param systemPassword the systemPassword to set
     */
    public void setSystemPassword(String systemPassword) {
        this.systemPassword = systemPassword;
    }

    /**
     * @return the pdbAdminPassword
     */
    @JsonIgnore
    public String getPdbAdminPassword() {
        return pdbAdminPassword;
    }

    /**
     * @param pdbAdminPassword the pdbAdminPassword to set
     */
    public void setPdbAdminPassword(String pdbAdminPassword) {
        this.pdbAdminPassword = pdbAdminPassword;
    }

    /**
     * @return the dbEdition
     */
    public String getDbEdition() {
        return this.dbEdition;
    }

    /**
     * @param dbEdition the dbEdition to set
     */
    public void setDbEdition(String dbEdition) {
        this.dbEdition = dbEdition;
    }

    /**
     * @return the oracleHome
     */
    public String getOracleHome() {
        return oracleHome;
    }

    /**
     * @param oracleHome the oracleHome to set
     */
    public void setOracleHome(String oracleHome) {
        this.oracleHome = oracleHome;
    }

    /**
     * @return the oracleBase
     */
    public String getOracleBase() {
        return oracleBase;
    }

    /**
     * @param oracleBase the oracleBase to set
     */
    public void setOracleBase(String oracleBase) {
        this.oracleBase = oracleBase;
    }

    /**
     * @return the inventoryLocation
     */
    public String getInventoryLocation() {
        return inventoryLocation;
    }

    /**
     * @param inventoryLocation the inventoryLocation to set
     */
    public void setInventoryLocation(String inventoryLocation) {
        this.inventoryLocation = inventoryLocation;
    }

    /**
     * @return the inventoryGroup
     */
    public String getInventoryGroup() {
        return inventoryGroup;
    }

    /**
     * @param inventoryGroup the inventoryGroup to set
     */
    public void setInventoryGroup(String inventoryGroup) {
        this.inventoryGroup = inventoryGroup;
    }

    /**
     * @return the sourceHomeOwner
     */
    public String getSourceHomeOwner() {
        return sourceHomeOwner;
    }

    /**
     * @return the asLocalUser
     */
    public boolean isAsLocalUser() {
        return asLocalUser;
    }

    /**
     * @param asLocalUser the asLocalUser to set
     */
    public void setAsLocalUser(boolean asLocalUser) {
        this.asLocalUser = asLocalUser;
    }

    /**
     * @param sourceHomeOwner the sourceHomeOwner to set
     */
    public void setSourceHomeOwner(String sourceHomeOwner) {
        this.sourceHomeOwner = sourceHomeOwner;
    }

    /**
     * @return the sourceHomeGroup
     */
    public String getSourceHomeGroup() {
        return sourceHomeGroup;
    }

    /**
     * @param sourceHomeGroup the sourceHomeGroup to set
     */
    public void setSourceHomeGroup(String sourceHomeGroup) {
        this.sourceHomeGroup = sourceHomeGroup;
    }

    /**
     * @return the workDirectory
     */
    public String getWorkDirectory() {
        return workDirectory;
    }

    /**
     * @param workDirectory the workDirectory to set
     */
    public void setWorkDirectory(String workDirectory) {
        this.workDirectory = workDirectory;
    }

    /**
     * @return the makeDirectoryPath
     */
    public String getMakeDirectoryPath() {
        return makeDirectoryPath;
    }

    /**
     * @param makeDirectoryPath the makeDirectoryPath to set
     */
    public void setMakeDirectoryPath(String makeDirectoryPath) {
        this.makeDirectoryPath = makeDirectoryPath;
    }

    /**
     * @return the removePath
     */
    public String getRemovePath() {
        return removePath;
    }

    /**
     * @param removePath the removePath to set
     */
    public void setRemovePath(String removePath) {
        this.removePath = removePath;
    }

    /**
     * @return the baseNamePath
     */
    public String getBaseNamePath() {
        return baseNamePath;
    }

    /**
     * @param baseNamePath the baseNamePath to set
     */
    public void setBaseNamePath(String baseNamePath) {
        this.baseNamePath = baseNamePath;
    }

    /**
     * @return the dirNamePath
     */
    public String getDirNamePath() {
        return dirNamePath;
    }

    /**
     * @param dirNamePath the dirNamePath to set
     */
    public void setDirNamePath(String dirNamePath) {
        this.dirNamePath = dirNamePath;
    }

    /**
     * @return the goldImagePath
     */
    public String getGoldImagePath() {
        return goldImagePath;
    }

    /**
     * @param goldImagePath the goldImagePath to set
     */
    public void setGoldImagePath(String goldImagePath) {
        this.goldImagePath = goldImagePath;
    }

    /**
     * @return the oracleHomeName
     */
    public String getOracleHomeName() {
        return oracleHomeName;
    }

    /**
     * @param oracleHomeName the oracleHomeName to set
     */
    public void setOracleHomeName(String oracleHomeName) {
        this.oracleHomeName = oracleHomeName;
    }

    /**
     * @return the osdbaGroup
     */
    public String getOsdbaGroup() {
        return osdbaGroup;
    }

    /**
     * @param osdbaGroup the osdbaGroup to set
     */
    public void setOsdbaGroup(String osdbaGroup) {
        this.osdbaGroup = osdbaGroup;
    }

    /**
     * @return the osoperGroup
     */
    public String getOsoperGroup() {
        return osoperGroup;
    }

    /**
     * @param osoperGroup the osoperGroup to set
     */
    public void setOsoperGroup(String osoperGroup) {
        this.osoperGroup = osoperGroup;
    }

    /**
     * @return the osbackupdbaGroup
     */
    public String getOsbackupdbaGroup() {
        return osbackupdbaGroup;
    }

    /**
     * @param osbackupdbaGroup the osbackupdbaGroup to set
     */
    public void setOsbackupdbaGroup(String osbackupdbaGroup) {
        this.osbackupdbaGroup = osbackupdbaGroup;
    }

    /**
     * @return the osdgdbaGroup
     */
    public String getOsdgdbaGroup() {
        return osdgdbaGroup;
    }

    /**
     * @param osdgdbaGroup the osdgdbaGroup to set
     */
    public void setOsdgdbaGroup(String osdgdbaGroup) {
        this.osdgdbaGroup = osdgdbaGroup;
    }

    /**
     * @return the oskmdbaGroup
     */
    public String getOskmdbaGroup() {
        return oskmdbaGroup;
    }

    /**
     * @param oskmdbaGroup the oskmdbaGroup to set
     */
    public void setOskmdbaGroup(String oskmdbaGroup) {
        this.oskmdbaGroup = oskmdbaGroup;
    }

    /**
     * @return the osracdbaGroup
     */
    public String getOsracdbaGroup() {
        return osracdbaGroup;
    }

    /**
     * @param osracdbaGroup the osracdbaGroup to set
     */
    public void setOsracdbaGroup(String osracdbaGroup) {
        this.osracdbaGroup = osracdbaGroup;
    }

    /**
     * @return the clusterNodes
     */
    public List<String> getClusterNodes() {
        return clusterNodes;
    }

    /**
     * @param clusterNodes the clusterNodes to set
     */
    public void setClusterNodes(List<String> clusterNodes) {
        // No copy is made. The bean and the caller share one list, and a later clear or add on
        // either side shows in both.
        this.clusterNodes = clusterNodes;
    }

    /**
     * @return the isCreateDatabase
     */
    public boolean isCreateDatabase() {
        return isCreateDatabase;
    }

    /**
     * @param isCreateDatabase the isCreateDatabase to set
     */
    public void setCreateDatabase(boolean isCreateDatabase) {
        this.isCreateDatabase = isCreateDatabase;
    }

    /**
     * @return the templateName
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * @param templateName the templateName to set
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * @return the globalDbName
     */
    public String getGlobalDbName() {
        return globalDbName;
    }

    /**
     * @param globalDbName the globalDbName to set
     */
    public void setGlobalDbName(String globalDbName) {
        this.globalDbName = globalDbName;
    }

    /**
     * @return the isCreateAsContainerDb
     */
    public boolean isCreateAsContainerDb() {
        return isCreateAsContainerDb;
    }

    /**
     * @param isCreateAsContainerDb the isCreateAsContainerDb to set
     */
    public void setCreateAsContainerDb(boolean isCreateAsContainerDb) {
        this.isCreateAsContainerDb = isCreateAsContainerDb;
    }

    /**
     * @return the pdbName
     */
    public String getPdbName() {
        return pdbName;
    }

    /**
     * @param pdbName the pdbName to set
     */
    public void setPdbName(String pdbName) {
        this.pdbName = pdbName;
    }

    /**
     * @return the numberOfPdbs
     */
    public int getNumberOfPdbs() {
        return numberOfPdbs;
    }

    /**
     * @param numberOfPdbs the numberOfPdbs to set
     */
    public void setNumberOfPdbs(int numberOfPdbs) {
        this.numberOfPdbs = numberOfPdbs;
    }

    /**
     * @return the storageType
     */
    public String getStorageType() {
        return storageType;
    }

    /**
     * @param storageType the storageType to set
     */
    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    /**
     * @return the dataLocation
     */
    public String getDataLocation() {
        return dataLocation;
    }

    /**
     * @param dataLocation the dataLocation to set
     */
    public void setDataLocation(String dataLocation) {
        this.dataLocation = dataLocation;
    }

    /**
     * @return the recoveryLocation
     */
    public String getRecoveryLocation() {
        return recoveryLocation;
    }

    /**
     * @param recoveryLocation the recoveryLocation to set
     */
    public void setRecoveryLocation(String recoveryLocation) {
        this.recoveryLocation = recoveryLocation;
    }

    /**
     * @return the diskGroupName
     */
    public String getDiskGroupName() {
        return diskGroupName;
    }

    /**
     * @param diskGroupName the diskGroupName to set
     */
    public void setDiskGroupName(String diskGroupName) {
        this.diskGroupName = diskGroupName;
    }

    /**
     * @return the charSet
     */
    public String getCharSet() {
        return charSet;
    }

    /**
     * @param charSet the charSet to set
     */
    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    /**
     * @return the isSampleSchema
     */
    public boolean isSampleSchema() {
        return isSampleSchema;
    }

    /**
     * @param isSampleSchema the isSampleSchema to set
     */
    public void setSampleSchema(boolean isSampleSchema) {
        this.isSampleSchema = isSampleSchema;
    }

    /**
     * @return the recoveryArea
     */
    public String getRecoveryArea() {
        return recoveryArea;
    }

    /**
     * @param recoveryArea the recoveryArea to set
     */
    public void setRecoveryArea(String recoveryArea) {
        this.recoveryArea = recoveryArea;
    }

    public int getEmExpressPort() {
        return emExpressPort;
    }

    public void setEmExpressPort(int emExpressPort) {
        this.emExpressPort = emExpressPort;
    }

    /**
     * @return the isAutoMemoryMgmt
     */
    public boolean isAutoMemoryMgmt() {
        return isAutoMemoryMgmt;
    }

    /**
     * @param isAutoMemoryMgmt the isAutoMemoryMgmt to set
     */
    public void setAutoMemoryMgmt(boolean isAutoMemoryMgmt) {
        this.isAutoMemoryMgmt = isAutoMemoryMgmt;
    }

    /**
     * @return the memorySize
     */
    public int getMemorySize() {
        return memorySize;
    }

    /**
     * @param memorySize the memorySize to set
     */
    public void setMemorySize(int memorySize) {
        this.memorySize = memorySize;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the rootPassword
     */
    @JsonIgnore
    public char[] getRootPassword() {
        // Returns the stored array itself, not a copy. Zeroing the returned array also wipes the
        // value held by this bean.
        return this.rootPassword;
    }

    /**
     * @param rootPassword the rootPassword to set
     */
    public void setRootPassword(char[] rootPassword) {
        // Keeps a reference to the caller's array. Whoever clears it after use clears it for this
        // bean as well.
        this.rootPassword = rootPassword;
    }

    /**
     * @return the defaultOsdbaGroup
     */
    public String getDefaultOsdbaGroup() {
        return defaultOsdbaGroup;
    }

    /**
     * @param defaultOsdbaGroup the defaultOsdbaGroup to set
     */
    public void setDefaultOsdbaGroup(String defaultOsdbaGroup) {
        this.defaultOsdbaGroup = defaultOsdbaGroup;
    }

    /**
     * @return the defaultOsoperGroup
     */
    public String getDefaultOsoperGroup() {
        return defaultOsoperGroup;
    }

    /**
     * @param defaultOsoperGroup the defaultOsoperGroup to set
     */
    public void setDefaultOsoperGroup(String defaultOsoperGroup) {
        this.defaultOsoperGroup = defaultOsoperGroup;
    }

    /**
     * @return the defaultOsBackupdbaGroup
     */
    public String getDefaultOsBackupdbaGroup() {
        return defaultOsBackupdbaGroup;
    }

    /**
     * @param defaultOsBackupdbaGroup the defaultOsBackupdbaGroup to set
     */
    public void setDefaultOsBackupdbaGroup(String defaultOsBackupdbaGroup) {
        this.defaultOsBackupdbaGroup = defaultOsBackupdbaGroup;
    }

    /**
     * @return the defaultOsDgdbaGroup
     */
    public String getDefaultOsDgdbaGroup() {
        return defaultOsDgdbaGroup;
    }

    /**
     * @param defaultOsDgdbaGroup the defaultOsDgdbaGroup to set
     */
    public void setDefaultOsDgdbaGroup(String defaultOsDgdbaGroup) {
        this.defaultOsDgdbaGroup = defaultOsDgdbaGroup;
    }

    /**
     * @return the defaultOskmdbaGroup
     */
    public String getDefaultOskmdbaGroup() {
        return defaultOskmdbaGroup;
    }

    /**
     * @param defaultOskmdbaGroup the defaultOskmdbaGroup to set
     */
    public void setDefaultOskmdbaGroup(String defaultOskmdbaGroup) {
        this.defaultOskmdbaGroup = defaultOskmdbaGroup;
    }

    /**
     * @return the defaultOsracdbaGroup
     */
    public String getDefaultOsracdbaGroup() {
        return defaultOsracdbaGroup;
    }

    /**
     * @param defaultOsracdbaGroup the defaultOsracdbaGroup to set
     */
    public void setDefaultOsracdbaGroup(String defaultOsracdbaGroup) {
        this.defaultOsracdbaGroup = defaultOsracdbaGroup;
    }
}
