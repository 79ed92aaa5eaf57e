/*
 * Collects the settings for a database move from a source home to a target home, turning text
 * values into typed fields as they are set. String-taking flag setters go through
 * Boolean.parseBoolean, the drain timeout goes through Integer.parseInt, and comma-separated
 * values become lists. The configuration method becomes a ConfigMethod, with ROOT as the fallback.
 * Fields keep Java defaults (null, false, 0) until their setter runs, and no call order is
 * required. The root and sudo passwords are annotated so that Jackson leaves them out of JSON
 * binding.
 */
package oracle.install.ivw.common.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MoveDBSettings {
	/**
	 * The two values setConfigSettings can store; any text that matches neither, ignoring case, is
	 * stored as ROOT.
	 */
	public enum ConfigMethod {
		ROOT, SUDO
	}

	private String imagePath;
	private String sourceHomeGroup;
	private String sourceHomeOwner;
	private String sourceDB;

	private String sourceHome;
	private String targetHome;
	private boolean asLocalUser;
	
	private boolean continueWithDBDowntime;
	private boolean continueWithRolling;
	/**
	 * Held as the raw string as given, unlike filePathsToCopy, which is split into a list.
	 */
	private String directoryPathsToCopy;
	private boolean doNotEnableTwoStagePatches;
	/**
	 * Stays 0 until setDrainTimeOut parses a value.
	 */
	private int drainTimeOut;
	private boolean errorOnMissingPatches;
	/**
	 * Each list field is null until its setter runs. After that it is never null, though it may be
	 * empty.
	 */
	private List<String> exceptionPatchList;
	private List<String> filePathsToCopy;
	private List<String> listenersToMove;
	private List<String> nodeListForMove;
	private boolean nonRolling;
	/**
	 * Stored as a String, unlike the char[] passwords below.
	 */
	private String oracleHomeUserPassword;
	private List<String> postMoveScripts;
	private List<String> postMoveRollbackScripts;
	private boolean skipClosedPdbs;
	private boolean skipDatapatch;
	private boolean skipMissingPatchValidation;
	private boolean skipPdbs;
	private List<String> skipPdbsList;
	private String sqlNetConfigPreference;
	private String sysDdbaUserName;
	/**
	 * The char[] passwords are stored and returned as the very array the caller passed, not a
	 * copy, so a caller that clears its array also clears the stored value.
	 */
	private char[] sysdbaPassword;
	
	/**
	 * Annotated on both the field and its getter so that Jackson leaves this property out of JSON
	 * binding.
	 */
	@JsonIgnore
	private char[] rootPassword;
	
	@JsonIgnore
	private char[] sudoPassword;
	
	/**
	 * Null until setConfigSettings runs.
	 */
	private ConfigMethod configSettings;
	private String sudoPath;
	private String sudoUserName;
	private boolean isSetupHomeAsFlow;
	
	private List<String> dbcaExtraArgs;

	public List<String> getDbcaExtraArgs() {
		return dbcaExtraArgs;
	}

	/**
	 * Splits on commas and drops the whitespace around each comma, so " a , b,c " gives [a, b, c],
	 * while null or blank input gives an empty list; every list setter below uses the same rule.
	 * String.split drops trailing empty entries ("a,b," gives [a, b]), but a leading comma keeps
	 * an empty first entry (",a" gives ["", a]). Neither result can grow: Collections.emptyList is
	 * immutable and Arrays.asList is fixed-size, so callers must copy before adding.
	 */
	public void setDbcaExtraArgs(String dbcaExtraArgs) {
		if (dbcaExtraArgs == null || dbcaExtraArgs.trim().isEmpty()) {
			this.dbcaExtraArgs = Collections.emptyList();
		} else {
			this.dbcaExtraArgs = Arrays.asList(dbcaExtraArgs.trim().split("\\s*,\\s*"));
		}		
	}	

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getSourceHomeGroup() {
		return sourceHomeGroup;
	}
	
	public void setSourceHomeGroup(String sourceHomeGroup) {
		this.sourceHomeGroup = sourceHomeGroup;
	}

	public boolean isAsLocalUser() {
		return asLocalUser;
	}

	public void setAsLocalUser(boolean asLocalUser) {
		this.asLocalUser = asLocalUser;
	}

	public String getSourceHomeOwner() {
		return sourceHomeOwner;
	}
	
	public void setSourceHomeOwner(String sourceHomeOwner) {
		this.sourceHomeOwner = sourceHomeOwner;
	}
	
	public String getTargetHome() {
		return targetHome;
	}

	public void setTargetHome(String targetHome) {
		this.targetHome = targetHome;
	}

	public String getSourceHome() {
		return sourceHome;
	}

	public void setSourceHome(String sourceHome) {
		this.sourceHome = sourceHome;
	}

	public ConfigMethod getConfigSettings() {
		return configSettings;
	}

	/**
	 * Upper-cases the text before the enum lookup, so "sudo" gives SUDO and any other text, such
	 * as "admin", falls back to ROOT. Null is not covered: toUpperCase throws
	 * NullPointerException, which the IllegalArgumentException handler does not catch.
	 */
	public void setConfigSettings(String configMethodString) {
		try {
			this.configSettings = ConfigMethod.valueOf(configMethodString.toUpperCase());
		} catch (IllegalArgumentException e) {
			this.configSettings = ConfigMethod.ROOT;
		}
	}
	
	public String getSourceDB() {
		return sourceDB;
	}
	
	public void setSourceDB(String sourceDB) {
		this.sourceDB = sourceDB;
	}

	public boolean isContinueWithDBDowntime() {
		return continueWithDBDowntime;
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case; null, "yes" or "1" all
	 * give false. The other String-taking flag setters follow the same rule.
	 */
	public void setContinueWithDBDowntime(String continueWithDBDowntime) {
		this.continueWithDBDowntime = Boolean.parseBoolean(continueWithDBDowntime);
	}

	public boolean isContinueWithRolling() {
		return continueWithRolling;
	}

	public void setContinueWithRolling(String continueWithRolling) {
		this.continueWithRolling = Boolean.parseBoolean(continueWithRolling);
	}

	public String getDirectoryPathsToCopy() {
		return directoryPathsToCopy;
	}

	public void setDirectoryPathsToCopy(String directoryPathsToCopy) {
		this.directoryPathsToCopy = directoryPathsToCopy;
	}

	public boolean isDoNotEnableTwoStagePatches() {
		return doNotEnableTwoStagePatches;
	}

	public void setDoNotEnableTwoStagePatches(String doNotEnableTwoStagePatches) {
		this.doNotEnableTwoStagePatches = Boolean.parseBoolean(doNotEnableTwoStagePatches);
	}

	public int getDrainTimeOut() {
		return drainTimeOut;
	}

	/**
	 * Throws NumberFormatException for null, blank or non-numeric text such as "30s", and the
	 * previous value stays in place because the assignment never happens.
	 */
	public void setDrainTimeOut(String drainTimeOut) {
		this.drainTimeOut = Integer.parseInt(drainTimeOut);
	}

	public boolean isErrorOnMissingPatches() {
		return errorOnMissingPatches;
	}

	public void setErrorOnMissingPatches(String errorOnMissingPatches) {
		this.errorOnMissingPatches = Boolean.parseBoolean(errorOnMissingPatches);
	}

	public List<String> getExceptionPatchList() {
		return exceptionPatchList;
	}

	public void setExceptionPatchList(String exceptionPatchList) {
		if (exceptionPatchList == null || exceptionPatchList.trim().isEmpty()) {
			this.exceptionPatchList = Collections.emptyList();
		} else {
			this.exceptionPatchList = Arrays.asList(exceptionPatchList.trim().split("\\s*,\\s*"));
		}
	}

	public List<String> getFilePathsToCopy() {
		return filePathsToCopy;
	}

	public void setFilePathsToCopy(String filePathsToCopy) {
		if (filePathsToCopy == null || filePathsToCopy.trim().isEmpty()) {
			this.filePathsToCopy = Collections.emptyList();
		} else {
			this.filePathsToCopy = Arrays.asList(filePathsToCopy.trim().split("\\s*,\\s*"));
		}
	}

	public List<String> getSkipPdbsList() {
		return skipPdbsList;
	}

	public void setSkipPdbsList(String skipPdbsList) {
		if (skipPdbsList == null || skipPdbsList.trim().isEmpty()) {
			this.skipPdbsList = Collections.emptyList();
		} else {
			this.skipPdbsList = Arrays.asList(skipPdbsList.trim().split("\\s*,\\s*"));
		}
	}
	
	public List<String> getListenersToMove() {
		return listenersToMove;
	}

	public void setListenersToMove(String listenersToMove) {
		if (listenersToMove == null || listenersToMove.trim().isEmpty()) {
			this.listenersToMove = Collections.emptyList();
		} else {
			this.listenersToMove = Arrays.asList(listenersToMove.trim().split("\\s*,\\s*"));
		}
	}

	public List<String> getNodeListForMove() {
		return nodeListForMove;
	}

	public void setNodeListForMove(String nodeListForMove) {
		if (nodeListForMove == null || nodeListForMove.trim().isEmpty()) {
			this.nodeListForMove = Collections.emptyList();
		} else {
			this.nodeListForMove = Arrays.asList(nodeListForMove.trim().split("\\s*,\\s*"));
		}
	}

	public boolean isNonRolling() {
		return nonRolling;
	}

	public void setNonRolling(String nonRolling) {
		this.nonRolling = Boolean.parseBoolean(nonRolling);
	}

	public String getOracleHomeUserPassword() {
		return oracleHomeUserPassword;
	}

	public void setOracleHomeUserPassword(String oracleHomeUserPassword) {
		this.oracleHomeUserPassword = oracleHomeUserPassword;
	}

	public List<String> getPostMoveScripts() {
		return postMoveScripts;
	}

	public void setPostMoveScripts(String postMoveScripts) {
		if (postMoveScripts == null || postMoveScripts.trim().isEmpty()) {
			this.postMoveScripts = Collections.emptyList();
		} else {
			this.postMoveScripts = Arrays.asList(postMoveScripts.trim().split("\\s*,\\s*"));
		}
	}

	public List<String> getPostMoveRollbackScripts() {
		return postMoveRollbackScripts;
	}

	public void setPostMoveRollbackScripts(String postMoveRollbackScripts) {
		if (postMoveRollbackScripts == null || postMoveRollbackScripts.trim().isEmpty()) {
			this.postMoveRollbackScripts = Collections.emptyList();
		} else {
			this.postMoveRollbackScripts = Arrays.asList(postMoveRollbackScripts.trim().split("\\s*,\\s*"));
		}
	}

	public boolean isSkipClosedPdbs() {
		return skipClosedPdbs;
	}

	public void setSkipClosedPdbs(String skipClosedPdbs) {
		this.skipClosedPdbs = Boolean.parseBoolean(skipClosedPdbs);
	}

	public boolean isSkipDatapatch() {
		return skipDatapatch;
	}

	public void setSkipDatapatch(String skipDatapatch) {
		this.skipDatapatch = Boolean.parseBoolean(skipDatapatch);
	}

	public boolean isSkipMissingPatchValidation() {
		return skipMissingPatchValidation;
	}

	public void setSkipMissingPatchValidation(String skipMissingPatchValidation) {
		this.skipMissingPatchValidation = Boolean.parseBoolean(skipMissingPatchValidation);
	}

	public boolean isSkipPdbs() {
		return skipPdbs;
	}

	public void setSkipPdbs(String skipPdbs) {
		this.skipPdbs = Boolean.parseBoolean(skipPdbs);
	}

	public String getSqlNetConfigPreference() {
		return sqlNetConfigPreference;
	}

	public void setSqlNetConfigPreference(String sqlNetConfigPreference) {
		this.sqlNetConfigPreference = sqlNetConfigPreference;
	}
	
	public String getSysDdbaUserName() {
		return sysDdbaUserName;
	}

	public void setSysDdbaUserName(String sysDdbaUserName) {
		this.sysDdbaUserName = sysDdbaUserName;
	}

	public char[] getSysdbaPassword() {
		return sysdbaPassword;
	}
	
	public void setSysdbaPassword(char[] sysdbaPassword) {
		this.sysdbaPassword = sysdbaPassword;
	}	

	@JsonIgnore
	public char[] getRootPassword() {
		return rootPassword;
	}
	
	public void setRootPassword(char[] rootPassword) {
		this.rootPassword = rootPassword;
	}

	@JsonIgnore
	public char[] getSudoPassword() {
		return sudoPassword;
	}
	
	public void setSudoPassword(char[] sudoPassword) {
		this.sudoPassword = sudoPassword;
	}

	public String getSudoPath() {
		return sudoPath;
	}

	public void setSudoPath(String sudoPath) {
		this.sudoPath = sudoPath;
	}

	public String getSudoUserName() {
		return sudoUserName;
	}

	public void setSudoUserName(String sudoUserName) {
		this.sudoUserName = sudoUserName;
	}

	public boolean isSetupHomeAsFlow() {
		return isSetupHomeAsFlow;
	}

	/**
	 * Unlike most flags here, this one and setAsLocalUser take a boolean directly rather than
	 * parsing text.
	 */
	public void setSetupHomeAsFlow(boolean isSetupHomeAsFlow) {
		this.isSetupHomeAsFlow = isSetupHomeAsFlow;
	}
	
}
