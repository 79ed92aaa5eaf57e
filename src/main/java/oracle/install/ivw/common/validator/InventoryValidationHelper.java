package oracle.install.ivw.common.validator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.library.util.PlatformInfo;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.StatusMessages;
import oracle.install.driver.oui.resource.InventoryErrorCode;
import oracle.install.invctl.patch.MissingPatch;
import oracle.install.invctl.patch.MissingPatchChecker;
import oracle.install.inventory.InventoryHandler;
import oracle.install.inventory.api.CentralInventory;
import oracle.install.inventory.api.Component;
import oracle.install.inventory.api.HomeInventory;
import oracle.install.inventory.api.OracleHome;
import oracle.install.inventory.api.Patch;
import oracle.install.inventory.api.PatchInventory;
import oracle.install.inventory.api.RemoteCentralInventory;
import oracle.install.inventory.api.RemoteHomeInventory;
import oracle.install.inventory.util.InventoryUtil;
import oracle.install.ivw.common.resource.CommonErrorCode;
import oracle.install.library.util.MachineInfo;

/**
 * Helper class for inventory validation.
 */
public class InventoryValidationHelper {
	private static final String CLASS_NAME = InventoryValidationHelper.class
			.getName();

	/**
	 * Must stay declared above centralInventory. Static initializers run in textual order, and
	 * getCentralInventory logs through this logger.
	 */
	private static Logger logger = Logger.getLogger(CLASS_NAME);

	private static final InventoryValidationHelper instance = new InventoryValidationHelper();

	/**
	 * Read once when the class initializes and shared by all calls. Later changes to the inventory
	 * are not picked up. Null when no inventory could be read; each check tests for that.
	 */
	private static final CentralInventory centralInventory = getCentralInventory();

	private InventoryValidationHelper() {

	}

	/**
	 * Return the helper instance to perform inventory validations.
	 * 
	 * @return InventoryValidationHelper instance
	 */
	public static InventoryValidationHelper getInstance() {
		return instance;
	}

	/**
	 * Validate if the passed OH is already registered on the passed node's
	 * local inventory and compares the home registered on passed node with that
	 * in local inventory (if exists).
	 * 
	 * @param oracleHome
	 * @param node
	 * @return the error messages, or null if the node is the local host or
	 *         an argument is missing
	 */
	public StatusMessages<ValidationStatusMessage> findAndCompareToLocalHome(
			String oracleHome, String node) {
		// if the node is localhost then do nothing
		if (MachineInfo.getInstance().isLocalHost(node)) {
			// Comparing the local host with itself has nothing to check, so no messages are
			// returned at all.
			return null;
		} else if (oracleHome == null || node == null) {
			logger.log(Level.WARNING, "Either oracle home path or node is empty.");
			return null;
		} else {

			// Check that there is a local inventory where to find the OH
			if (centralInventory == null) {
				// A missing local inventory is reported as an error rather than returning null.
				StatusMessages<ValidationStatusMessage> errorMessages = new StatusMessages<ValidationStatusMessage>();
				errorMessages
						.add(new ValidationStatusMessage(
								CommonErrorCode.INVENTORY_DOES_NOT_EXIST_ERR));
				return errorMessages;
			}

			// is there remote inventory for the OH on given node
			RemoteHomeInventory remoteHomeInv = InventoryHandler
					.getDefaultInventoryManager().getRemoteHomeInventory(node,
							oracleHome); // node: points to remote node
			// The home must be registered on the remote node before anything can be compared.
			if (remoteHomeInv == null) {
				StatusMessages<ValidationStatusMessage> errorMessages = new StatusMessages<ValidationStatusMessage>();
				errorMessages
						.add(new ValidationStatusMessage(
								CommonErrorCode.ORACLE_HOME_NOT_FOUND_ON_NODE_ERR,
								new Object[] { oracleHome, node }));
				return errorMessages;
			}

			// did we find matching remote OH on local inventory by location
			return findAndCompareToLocalHome(remoteHomeInv, oracleHome);
		}
	}

	/**
	 * Find the homeLoc in local inventory and compare the matching local and
	 * remote home registration details.
	 * 
	 * @param remoteHomeInv
	 * @param homeLoc
	 * @return the error messages
	 */
	private StatusMessages<ValidationStatusMessage> findAndCompareToLocalHome(
			RemoteHomeInventory remoteHomeInv, String homeLoc) {
		// Each lookup failure below returns a single-message list at once, and later steps are
		// skipped.
		StatusMessages<ValidationStatusMessage> errorMessages = new StatusMessages<ValidationStatusMessage>();

		// Check that there is a local inventory where to find the OH
		if (centralInventory == null) {
			errorMessages.add(new ValidationStatusMessage(
					CommonErrorCode.INVENTORY_DOES_NOT_EXIST_ERR));
			return errorMessages;
		}

		// Both the home's own inventory and its central registration are required. The first gives
		// the compared attributes, the second gives the home name.
		HomeInventory localHomeInv = centralInventory.getHomeInventory(homeLoc);
		if (localHomeInv == null) {
			errorMessages
					.add(new ValidationStatusMessage(
							CommonErrorCode.ORACLE_HOME_NOT_FOUND_ON_NODE_ERR,
							new Object[] { homeLoc, remoteHomeInv.getNode() }));
			return errorMessages;
		}

		// Check that OH is locally registered
		OracleHome localHome = centralInventory.getHome(homeLoc);
		if (localHome == null) {
			errorMessages
					.add(new ValidationStatusMessage(
							CommonErrorCode.ORACLE_HOME_NOT_FOUND_ON_NODE_ERR,
							new Object[] { homeLoc, remoteHomeInv.getNode() }));
			return errorMessages;
		}

		// fetch remote inventory to know the name of remote home
		if (InventoryHandler.getDefaultInventoryManager() == null) {
			errorMessages
					.add(new ValidationStatusMessage(
							CommonErrorCode.ORACLE_HOME_NOT_FOUND_ON_NODE_ERR,
							new Object[] { homeLoc, remoteHomeInv.getNode() }));
			return errorMessages;
		}

		// The remote central inventory is read from the same directory path as the local one on
		// the remote node.
		RemoteCentralInventory remoteCentralInventory = InventoryHandler
				.getDefaultInventoryManager().getRemoteCentralInventory(
						remoteHomeInv.getNode(),
						centralInventory.getInventoryDir().getAbsolutePath());
		if (remoteCentralInventory == null) {
			errorMessages
					.add(new ValidationStatusMessage(
							CommonErrorCode.ORACLE_HOME_NOT_FOUND_ON_NODE_ERR,
							new Object[] { homeLoc, remoteHomeInv.getNode() }));
			return errorMessages;
		}

		// The remote home name is taken from its central registration, matching how the local name
		// is obtained.
		OracleHome remoteHome = ((CentralInventory) remoteCentralInventory).getHome(homeLoc);
		if (remoteHome == null) {
			errorMessages
					.add(new ValidationStatusMessage(
							CommonErrorCode.ORACLE_HOME_NOT_FOUND_ON_NODE_ERR,
							new Object[] { homeLoc, remoteHomeInv.getNode() }));
			return errorMessages;
		}

		// compare home details
		return compareHomeInfosSelectedAttribsOnly(localHomeInv,
				localHome.getName(), remoteHomeInv, remoteHome.getName());
	}

	/**
	 * Compares selected home attributes of given homes and adds error details
	 * for each mismatch
	 * 
	 * @param localHomeInv
	 * @param localName
	 * @param remoteHomeInv
	 * @param remoteName
	 * @return the error messages
	 */
	private StatusMessages<ValidationStatusMessage> compareHomeInfosSelectedAttribsOnly(
			HomeInventory localHomeInv, String localName,
			RemoteHomeInventory remoteHomeInv, String remoteName) {
		String remoteNode = remoteHomeInv.getNode();
		StatusMessages<ValidationStatusMessage> errorMessages = new StatusMessages<ValidationStatusMessage>();
		// check if both homes have same arbitrary name: onlyRunOnWindows
		boolean isWindows = PlatformInfo.getInstance().isWindows();
		// Home names are compared only on Windows, where they ignore case.
		if (isWindows && !isEqual(localName, remoteName, isWindows)) {
			errorMessages
					.add(new ValidationStatusMessage(
							InventoryErrorCode.ORACLE_HOME_NAME_INCONSISTENCY,
							new Object[] { remoteNode, localName, remoteName }));
		}

		// check if both homes have same oracle base (valid for non-windows
		// platform only)
		String localOB = localHomeInv.getOracleBase();
		String remoteOB = remoteHomeInv.getOracleBase();
		// Oracle base is compared only off Windows, so isWindows is false here and the comparison
		// is case-sensitive.
		if (!isWindows && !isEqual(localOB, remoteOB, isWindows)) {
			errorMessages
					.add(new ValidationStatusMessage(
							InventoryErrorCode.ORACLE_BASE_NON_WINDOWS_INCONSISTENCY,
							new Object[] { remoteNode, localOB, remoteOB }));
		}

		// check if both homes have same architeture
		String localArc = localHomeInv.getArchitecture();
		String remoteArc = remoteHomeInv.getArchitecture();
		if (!isEqual(localArc, remoteArc, false)) {
			errorMessages
					.add(new ValidationStatusMessage(
							InventoryErrorCode.HOME_ARCHITECTURE_INCONSISTENCY,
							new Object[] { remoteNode, localArc, remoteArc }));
		}

		// check if both homes have same ARU ID
		int localAruId = localHomeInv.getAruId();
		int remoteAruId = remoteHomeInv.getAruId();
		if (localAruId != remoteAruId) {
			errorMessages.add(new ValidationStatusMessage(
					InventoryErrorCode.ARU_ID_INCONSISTENCY, new Object[] {
							remoteNode, localAruId, remoteAruId }));
		}

		// check if both homes have similar components
		Component localProd = localHomeInv.getProductComponent();
		Component remoteProd = remoteHomeInv.getProductComponent();
		// Both components null counts as a match. Local set but remote null fails through
		// equals(null).
		if ((localProd == null && remoteProd != null)
				|| (localProd != null && !localProd.equals(remoteProd))) {
			errorMessages
					.add(new ValidationStatusMessage(
							InventoryErrorCode.ORACLE_HOME_INCONSISTENCY,
							new Object[] { remoteNode, localProd, remoteProd }));
		}

		// check if both homes have same number of one-offs
		PatchInventory localPatchInv = localHomeInv.getPatchInventory();
		PatchInventory remotePatchInv = remoteHomeInv.getPatchInventory();

		// Counts as a mismatch when exactly one patch inventory exists or their sizes differ. A
		// missing inventory is reported as count 0, so an empty local inventory with no remote one
		// gives "0 vs 0".
		boolean mismatch = ((localPatchInv == null && remotePatchInv != null)
				|| (localPatchInv != null && remotePatchInv == null) || (localPatchInv != null && localPatchInv
				.getPatches().size() != remotePatchInv.getPatches().size()));

		if (mismatch) {
			int lpCount = localPatchInv == null ? 0 : localPatchInv
					.getPatches().size();
			int rpCount = remotePatchInv == null ? 0 : remotePatchInv
					.getPatches().size();
			errorMessages.add(new ValidationStatusMessage(
					InventoryErrorCode.ONE_OFFS_COUNT_INCONSISTENCY,
					new Object[] { remoteNode, lpCount, rpCount }));
		} else if (!(localPatchInv == null && remotePatchInv == null)) {
			// both inventories exist with the same patch count
			// iterate over local patches to see if they exists on remote home
			for (Patch localPatch : localPatchInv.getPatches()) {
				if (!remotePatchInv.isPatchInstalled(localPatch)) {
					errorMessages.add(new ValidationStatusMessage(
							CommonErrorCode.LOCAL_NODE_ONE_OFFS_INVENTORY_INCONSISTENCY,
							new Object[] { remoteNode,
									localPatch.getPatchId(),
									localPatch.getBugs(),
									localHomeInv.getHomeDir() }));
				}
			}
			// iterate over remote patches to see if they exists on local node
			for (Patch remotePatch : remotePatchInv.getPatches()) {
				// Both messages report the local home directory, even for patches found only on
				// the remote home.
				if (!localPatchInv.isPatchInstalled(remotePatch)) {
					errorMessages.add(new ValidationStatusMessage(
							CommonErrorCode.REMOTE_NODE_ONE_OFFS_INVENTORY_INCONSISTENCY,
							new Object[] { remoteNode,
									remotePatch.getPatchId(),
									remotePatch.getBugs(),
									localHomeInv.getHomeDir() }));
				}
			}
		}
		return errorMessages;
	}

	/**
	 * Compares the given two strings and returns true if they matches
	 * optionally ignors case
	 * 
	 * @param one
	 * @param two
	 * @param caseInsensitive
	 * @return boolean
	 */
	private boolean isEqual(String one, String two, boolean caseInsensitive) {
		// Two nulls are equal; a null against a non-null is not.
		if (one == null && two == null) {
			return true;
		} else if (one != null) {
			return (caseInsensitive ? one.equalsIgnoreCase(two) : one
					.equals(two));
		} else {
			// one is null but two is not
			return false;
		}
	}

	/**
	 * Return the central inventory for this instance of the machine. Makes use
	 * of InventoryHandler from inventory API.
	 * 
	 * @return CentralInventory object representing the inventory
	 */
	private static CentralInventory getCentralInventory() {

		// APIs from inventory API
		logger.log(Level.FINEST,"Reading oracle inventory via inventory API");

		CentralInventory centralInventory = InventoryHandler
				.getDefaultInventoryManager().getCentralInventory(
						getDefaultInventoryLoc());
		if (centralInventory != null) {
			logger.log(Level.FINEST,"Central inventory location : "
					+ centralInventory.getInventoryDir());
		}

		return centralInventory;
	}

	/**
	 * Return default inventory location.
	 * 
	 * @return inventory location String
	 */
	private static String getDefaultInventoryLoc() {
		String invLoc = null;
		// A clean machine has no inventory yet, so the default directory is used instead.
		if (isInventoryExist()) {
			invLoc = InventoryUtil.getInventoryLoc();
		} else {
			// for clean machine pick default location
			invLoc = InventoryUtil.getDefaultInventoryDir();

			logger.log(Level.FINEST,"default inventory location calculated");
		}

		logger.log(Level.FINER,"inventory location is " + invLoc);
		return invLoc;
	}

	/**
	 * Check for the existence of inventory.
	 * 
	 * @return true if inventory exists
	 */
	private static boolean isInventoryExist() {
		return !InventoryUtil.isCleanMachine();
	}

	/**
	 * Compares patches between source and target homes and logs missing patches
	 * at INFO or WARNING level
	 * 
	 * @param sourceOH
	 * @param targetOH
	 */
	public void logMissingPatches(String sourceOH, String targetOH) {
		Set<String> ignorePatches = null;
		MissingPatchChecker mpc = new MissingPatchChecker(new File(sourceOH),
				new File(targetOH), ignorePatches);
		int missingPatchesCounter = 0;
		List<MissingPatch> missingPatches = mpc.getMissingPatches();
		// A null list is treated the same as an empty one, giving count 0.
		if (missingPatches != null && missingPatches.size() > 0) {
			missingPatchesCounter = missingPatches.size();
		}

		String msg = String
				.format("There are %d missing patches between source home (%s) and target home (%s)",
						missingPatchesCounter, sourceOH, targetOH);

		if (missingPatchesCounter == 0) {
			logger.log(Level.INFO,msg);
		} else {
			List<String> patchIDs = new ArrayList<String>();
			// Only reached when the count is above 0, which requires missingPatches to be
			// non-null.
			for (MissingPatch mp : missingPatches) {
				patchIDs.add(mp.getMissingPatchId());
			}

			String detail = String.format("%s: %s", msg, patchIDs);
			logger.log(Level.WARNING,detail);
		}
	}

}
