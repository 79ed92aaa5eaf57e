/*
 * Static helpers that answer Windows account, group, ACL and directory-security questions for an
 * installer, and decide which service user owns each installation home and base. Most methods
 * derive the native security library directory from the installer startup-location system
 * property, get a User, Group, Home or WinSecurityUtil from WinSecurityFactory, run one query, and
 * turn a WindowsSecurityException into a logged false or null result. Every user lookup goes
 * through getUser, which stores its result in the shared static user field. The node-list
 * isGMSAUser overload reads that field without looking anything up, so it must follow a user
 * lookup such as isGMSAUser(userName). The ownership checks combine inventory data (the top-level
 * component version of each home) with OFAWrapper's home and base layout to classify existing
 * owners and accept or reject a new owner.
 */
package oracle.install.library.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.winsecurity.Credentials;
import oracle.cluster.winsecurity.Group;
import oracle.cluster.winsecurity.Home;
import oracle.cluster.winsecurity.PermissionType;
import oracle.cluster.winsecurity.ServiceUserTypes;
import oracle.cluster.winsecurity.User;
import oracle.cluster.winsecurity.UserPrivilege;
import oracle.cluster.winsecurity.WinSecurityFactory;
import oracle.cluster.winsecurity.WinSecurityUtil;
import oracle.cluster.winsecurity.WindowsSecurityException;
import oracle.cluster.winsecurity.WindowsStorageType;
import oracle.install.ivw.common.bean.WindowsSecureOptionSettings;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;

public class WinHelper {
	public static final Logger logger = Logger.getLogger(WinHelper.class.getName());
	/**
	 * Holds the User from the most recent getUser call. Each method that calls getUser overwrites
	 * it, and isGMSAUser(String, String[]) only reads it, so its value depends on which lookup ran
	 * last.
	 */
	static User user = null;

	public static boolean checkAclsForUser(String userName, WindowsStorageType windowsStorageType, String path, PermissionType permissionType) {
		UserPrivilege m_userPriv = null;
		Credentials credentials = null;
		WinSecurityFactory winSecurityFactory = null;

		// The native security library is loaded from stage/cvu/bin relative to the installer
		// startup location. getUser, getGroup and the two OS-capability checks rebuild the same
		// path.
		String startupLocation = System.getProperty("oracle.installer.startup_location");
		String srvmLibLoc = startupLocation + "/../stage/cvu/bin";
		try {
			// The credentials carry only the user name, so no password is needed to evaluate ACLs.
			credentials = new Credentials(userName);
			winSecurityFactory = WinSecurityFactory.getInstance(srvmLibLoc, null);
			m_userPriv = winSecurityFactory.getUserPrivilege(credentials, null);
			// Returns the library's verdict as is. A WindowsSecurityException from the
			// credentials, the factory or the check falls through to false, so false means either
			// "lacks the permission" or "could not be checked".
			return m_userPriv.checkAclsForUser(windowsStorageType, path, permissionType, true);
		} catch (WindowsSecurityException wse) {
			logger.log(Level.INFO, "Exception occurred while checking acls for user: " + userName, wse);
		}
		return false;
	}

	public static boolean UserExists(String userName, String password) {
		boolean m_userExists = false;
		// Replaces the shared user field as a side effect. A failed lookup leaves it null, and the
		// method then returns false.
		user = getUser(userName, password);
		try {
			if (user != null)
				if (user.isExists())
					m_userExists = true;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, "Exception occurred while checking if user: " + userName + " exists ", we);
		}
		return m_userExists;
	}

	public static boolean isValidPassword(String userName, String password) {
		boolean b_validPassword = false;
		// Looks the user up with the supplied password and stores it in the shared field. A null
		// lookup or an exception yields false.
		user = getUser(userName, password);
		try {
			if (user != null)
				if (user.isValidPassword())
					b_validPassword = true;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, "Exception occurred while validating password for user: " + userName, we);
		}
		return b_validPassword;
	}

	public static boolean isMemberOf(String userName, String groupName, boolean recurse) {
		// A null group from a failed lookup yields false without a membership query. recurse is
		// passed to the library unchanged.
		Group m_group = getGroup(groupName);
		boolean ret = false;
		try {
			if (m_group != null && m_group.isMemberOf(userName, recurse))
				ret = true;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, "Exception occurred while determining if " + userName + " is member of group: " + groupName, we);
		}

		// Logs the final answer, including a false that came from a failed lookup or an exception.
		logger.log(Level.INFO, "User " + userName + " is member of Group " + groupName + " is " + ret);
		return ret;

	}

	public static boolean isValidUser(String userName, String password) {
		boolean valid = false;
		// Replaces the shared user field. A null lookup takes the else branch, and an exception
		// leaves valid false.
		user = getUser(userName, password);

		try {
			if ((user != null) && (user.isValidUser()))
				valid = true;
			else
				valid = false;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, "Exception occurred while determining if user: " + userName + "is valid ", we);
		}
		logger.log(Level.INFO, userName + " isValidUser: returned " + valid);
		return valid;
	}

	public static boolean isAdministrator(String userName, String password) {
		boolean valid = false;
		// Uses the same lookup-then-query pattern as isValidUser. The user found here stays in the
		// shared field afterwards.
		user = getUser(userName, password);

		try {
			if ((user != null) && (user.isAdministrator()))
				valid = true;
			else
				valid = false;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, " Exception occurred while determining if the user " + userName + " is administrator ", we);
		}
		logger.log(Level.INFO, userName + " isAdministrator: returned " + valid);
		return valid;
	}

	public static boolean isGMSAUser(String userName) {
		boolean valid = false;
		// Looks the user up without a password. The result stays in the shared field, where the
		// node-list overload below reads it.
		user = getUser(userName, null);

		try {
			if ((user != null) && (user.isGroupMSA()))
				valid = true;
			else
				valid = false;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, " Exception occurred while determining if the user is GMSAUser", we);
		}
		logger.log(Level.INFO, userName + " isGMSAUser : returned " + valid);
		return valid;
	}

	public static boolean isGMSAUser(String localNodeName, String[] nodeList) {
		boolean valid = false;

		try {
			// Reads the shared user set by the last getUser call, so a user lookup must come
			// first. With no earlier successful lookup, the result is false.
			if (user != null) {
				// This first query is only used to log each node's answer. The decision below
				// issues a second, separate query.
				Map<String, Boolean> map = user.isGroupMSA(localNodeName, nodeList);
				for (Map.Entry<String, Boolean> entry : map.entrySet()) {
					String key = entry.getKey();
					Boolean value = entry.getValue();
					logger.log(Level.INFO, "Key::"+key + "  Value::" + value.booleanValue());
				}
			}
			if (user != null) {
				// Returns true only when no node maps to false, so an empty map also gives true.
				// Example: {n1=true, n2=false} gives false, while {n1=true, n2=true} gives true.
				if (!user.isGroupMSA(localNodeName, nodeList).containsValue(Boolean.valueOf(false)))
					valid = true;
				else
					valid = false;
			}

		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, "Exception occurred while determining if the user is a GMSAUser ", we);
		} catch (CompositeOperationException ce) {
			logger.log(Level.INFO, "Exception occurred while determining if the user is a GMSAUser ", ce);
		}
		return valid;
	}

	public static boolean isMSAUser(String userName, String password) {
		boolean valid = false;
		// Passes the password along when it is non-null. Otherwise the lookup is name-only, as in
		// getUser.
		user = getUser(userName, password);

		try {
			if ((user != null) && (user.isUserMSA()))
				valid = true;
			else
				valid = false;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, " Exception occurred while determining if the user is MSAUser ", we);
		}
		logger.log(Level.INFO, userName + " isMSAUser : returned " + valid);
		return valid;
	}

	public static boolean isDirectorySecure(String path) {
		boolean isDirectorySecure = false;
		// A null or empty path skips all checks and returns false.
		if ((path != null) && !(path.isEmpty())) {
			File file = new File(path);
			// An existing directory is replaced by its parent, so the walk starts above the target
			// itself. For example, an existing "D:\app\home" becomes "D:\app".
			if (file != null && file.exists() && file.isDirectory())
				path = file.getParent();

			String lastExistingParent = FileInfo.getLastExistingParent(path);
			logger.log(Level.INFO, "Longest existing Parent ::" + lastExistingParent);
			// When the nearest existing ancestor is a drive root, it is treated as secure without
			// any native check.
			if (!isPathLocalRoot(lastExistingParent)) {
				logger.log(Level.INFO, "Traversing existing dirs and check the dirs are secure or not");
				SystemFactory factObj = new SystemFactory();
				NativeSystem natSys = factObj.CreateSystem();
				// If no native system is created, the loop is skipped and the result stays false.
				if (natSys != null) {
					// Checks each directory upward from the nearest existing ancestor. It stops at
					// the first insecure one, or when the next parent is a drive root, which is
					// never checked itself. Example: starting at "D:\app\base" with both it and
					// "D:\app" secure, it checks those two, then stops because the parent "D:\" is
					// a root.
					do {
						file = new File(lastExistingParent);
						logger.log(Level.INFO, "Directory : " + lastExistingParent);
						try {
							logger.log(Level.INFO, "Checking " + lastExistingParent + " is secure or not");
							isDirectorySecure = natSys.isDirectorySecure(lastExistingParent);
							logger.log(Level.INFO, lastExistingParent + " isDirectorySecure: " + isDirectorySecure);
						} catch (NativeException e) {
							logger.log(Level.WARNING, "Exception occurred while getting isDirectorySecure or not ", e);
							// A native failure counts as insecure, which also ends the walk.
							isDirectorySecure = false;
						}
						lastExistingParent = file.getParent();
					} while (!isPathLocalRoot(lastExistingParent) && isDirectorySecure);
				}
			} else {
				logger.log(Level.INFO, "Existing parent is local root " + lastExistingParent);
				isDirectorySecure = true;
			}
		}
		// Logs the possibly adjusted path, which may be the parent of the argument rather than the
		// argument itself.
		logger.log(Level.INFO, path + " isDirectorySecure: returned " + isDirectorySecure);
		return isDirectorySecure;
	}

	public static boolean isPathLocalRoot(String path) {
		boolean isPathLocalRoot = false;
		if ((path != null) && !(path.isEmpty())) {
			// A path is a root when its text up to and including the character after the first
			// colon equals the whole path, ignoring case. Examples: "C:\" gives ind 1 and prefix
			// "C:\", which matches, so true. "c:\app" gives prefix "c:\", which differs, so false.
			// "C:" has length 2, which is not greater than 2, so false.
			int ind = path.indexOf(":");
			if ((ind != -1) && (path.length() > ind + 1)) {
				String locRoot = path.substring(0, ind + 2);
				if (path.equalsIgnoreCase(locRoot))
					isPathLocalRoot = true;
			}
		}
		logger.log(Level.INFO, path + " isPathLocalRoot: returned " + isPathLocalRoot);
		return isPathLocalRoot;
	}

	public static boolean isDomainUser(String userName, String password) {
		boolean valid = false;
		user = getUser(userName, password);

		try {
			if ((user != null) && (user.isUserDomainUser()))
				valid = true;
			else
				valid = false;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, " Exception occurred while determining if the user is DomainUser", we);
		}
		logger.log(Level.INFO, userName + " isDomainUser: returned " + valid);
		return valid;
	}

	public static String getOracleHomeUser(String oracleHome) {
		WinSecurityFactory winSecurityFactory = null;
		Home home = null;
		Credentials credentials = null;
		String serviceUserName = new String();
		// The inventory's top-level component version for the home decides where the owner name
		// comes from.
		String topLevelComponent = InventoryInfo.getInstance().getToplevelComponentName(oracleHome);
		oracle.install.commons.util.Version topLevelCompVersion = InventoryInfo.getInstance().getTopLevelCompVersion(oracleHome, topLevelComponent);
		logger.log(Level.INFO, "Component Name retrived from inventory " + topLevelComponent);
		logger.log(Level.INFO, "Component version retrived from inventory " + topLevelCompVersion);
		// Homes older than InstallConstants.VERSION_12_1 report the LOCALSYSTEM built-in account
		// name.
		if ((topLevelCompVersion != null) && topLevelCompVersion.compareTo(InstallConstants.VERSION_12_1) < 0) {
			serviceUserName = Credentials.BuiltinUser.LOCALSYSTEM.toString();
		}
		// For 12.1 and later, the service user is read from the home path. A null version, or a
		// failure in this lookup, leaves the empty string set above.
		if ((topLevelCompVersion != null) && topLevelCompVersion.compareTo(InstallConstants.VERSION_12_1) >= 0) {
			try {
				winSecurityFactory = WinSecurityFactory.getInstance(oracleHome, null);
				home = winSecurityFactory.getHome(oracleHome, new Version());
				credentials = home.getServiceUserFromHomePath();
				serviceUserName = credentials.getUsername();
			} catch (WindowsSecurityException we) {
				// home is still null in this message when the factory or getHome call threw.
				logger.log(Level.WARNING, "Failed to get Oracle home user for home: " + home, we);
			} catch (Exception e) {
				logger.log(Level.WARNING, "Failed to get Oracle home user for home: " + home, e);
			}
		}

		return serviceUserName;
	}

	public static User getUser(String userName, String password) {
		Version version = new Version();
		Credentials credentials = null;
		WinSecurityFactory winSecurityFactory = null;
		final String startupLocation = System.getProperty("oracle.installer.startup_location");
		final String srvmLibLoc = startupLocation + "/../stage/cvu/bin";
		// Clears the shared field first, so a failed lookup leaves it null rather than holding the
		// previous user.
		user = null;
		try {
			// A null password yields name-only credentials; isGMSAUser(userName) and
			// isBuiltInAccount rely on this.
			if (password != null)
				credentials = new Credentials(userName, password);
			else
				credentials = new Credentials(userName);
			winSecurityFactory = WinSecurityFactory.getInstance(srvmLibLoc, null);
			user = winSecurityFactory.getUser(credentials, version);
		} catch (WindowsSecurityException wse) {
			logger.log(Level.WARNING, "Failed to get the user: " + userName, wse);
		}
		return user;
	}

	public static Group getGroup(String groupName) {
		Version version = new Version();

		Group m_group = null;

		WinSecurityFactory winSecurityFactory = null;
		final String startupLocation = System.getProperty("oracle.installer.startup_location");
		final String srvmLibLoc = startupLocation + "/../stage/cvu/bin";
		try {

			winSecurityFactory = WinSecurityFactory.getInstance(srvmLibLoc, null);
			// Returns null when the factory or the lookup throws, and callers test for that null.
			m_group = winSecurityFactory.getGroup(groupName, version);
		} catch (WindowsSecurityException wse) {
			logger.log(Level.WARNING, "Failed to get group from " + groupName, wse);
		}
		return m_group;
	}

	public static void removeMemberFromGroup(String member, String parentGroupName) {
		try {
			Group m_group = getGroup(parentGroupName);
			// The non-recursive check means only direct members are removed. isMemberOf does its
			// own getGroup call, so the group is looked up twice.
			boolean b_isMember = isMemberOf(member, parentGroupName, false);
			if (b_isMember)
				m_group.removeMember(member);

		} catch (WindowsSecurityException wse) {
			logger.log(Level.WARNING, "Failed to remove " + member + " from " + parentGroupName, wse);
		}
	}

	public static void removeMemberFromGroup(String member, String parentGroupName, String localNodeName, String[] nodeNames) {
		try {
			Group m_group = getGroup(parentGroupName);
			// This overload removes without a membership check and hands the node names to the
			// library for the multi-node operation. Any exception, not only security errors, is
			// logged and swallowed.
			m_group.removeMember(member, localNodeName, nodeNames);
		} catch (Exception wse) {
			logger.log(Level.WARNING, "Failed to remove " + member + " from " + parentGroupName + " with local node as " + localNodeName + " and node names " + nodeNames, wse);
		}
	}

	public static boolean groupExists(String groupName) {
		try {
			Group m_group = getGroup(groupName);
			// A null group from a failed lookup counts as not existing.
			return m_group != null && m_group.isExists();
		} catch (WindowsSecurityException wse) {
			logger.log(Level.WARNING, "Failed to check if group: " + groupName + " exists ", wse);
		}
		return false;
	}

	public static void deleteGroup(String groupName) {
		try {
			Group m_group = getGroup(groupName);
			// groupExists makes its own lookup. Deletion runs only when that lookup reports the
			// group exists.
			if (groupExists(groupName))
				m_group.delete();
		} catch (WindowsSecurityException wse) {
			logger.log(Level.WARNING, "Failed to delete the group: " + groupName, wse);
		}
	}

	public static void deleteGroup(String groupName, String localNodeName, String[] nodeNames) {
		try {
			Group m_group = getGroup(groupName);
			// Unlike the single-node overload, this deletes without an existence check and
			// swallows any exception.
			m_group.delete(localNodeName, nodeNames);
		} catch (Exception wse) {
			logger.log(Level.WARNING, "Failed to delete " + groupName + " with local node as " + localNodeName + " and node names " + nodeNames, wse);
		}
	}

	public static List<String> getServiceUsersForBase(String oracleBase) {
		List<String> serviceUserList = new ArrayList<String>();
		try {
			String[] oraHomeLocs = OFAWrapper.getInstance().getAllOracleHomeLocs();
			OFAWrapper.getInstance().getOracleBases();

			if ((oraHomeLocs != null) && (oraHomeLocs.length > 0))
				for (String oraHomeLoc : oraHomeLocs) {
					String relevantBase = OFAWrapper.getInstance().getBaseForLocation(oraHomeLoc);
					// A home matches when its base is non-blank and equals oracleBase as a File.
					// Each matching home adds one entry, so the list can repeat the same user.
					if ((relevantBase != null) && (relevantBase.trim().length() > 0) && new File(oracleBase).equals(new File(relevantBase))) {
						// relevant base found, get it's service user and add it to the list
						String topLevelComponent = InventoryInfo.getInstance().getToplevelComponentName(oraHomeLoc);
						oracle.install.commons.util.Version topLevelCompVersion = InventoryInfo.getInstance().getTopLevelCompVersion(oraHomeLoc, topLevelComponent);
						// Only homes at 12.1 or later can report their own service user. Older
						// homes, homes with no version, and homes whose lookup comes back blank
						// are all recorded as LOCALSYSTEM.
						if ((topLevelCompVersion != null) && topLevelCompVersion.compareTo(InstallConstants.VERSION_12_1) >= 0) {
							String oracleHomeUser = getOracleHomeUser(oraHomeLoc);
							if ((oracleHomeUser != null) && (oracleHomeUser.trim().length() > 0)) {
								serviceUserList.add(oracleHomeUser);
							} else {
								serviceUserList.add(Credentials.BuiltinUser.LOCALSYSTEM.toString());
							}
						} else {
							serviceUserList.add(Credentials.BuiltinUser.LOCALSYSTEM.toString());
						}
					}
				}
		} catch (Exception e) {
			// Any failure is logged, and the entries gathered so far are still returned.
			logger.log(Level.WARNING, "Failed while trying to get service users for Oracle base: " + oracleBase, e);
		}
		return serviceUserList;
	}


	public static boolean userOwnsMultipleHomes(String userName) {
		boolean ret = false;
		// Returns true only when more than one home resolves to this user. Zero or one home gives
		// false.
		List<String> ohList = getOracleHomesOwnedByServiceUser(userName);
		if ((ohList != null) && (ohList.size() > 1))
			return true;
		return ret;
	}

	public static boolean userOwnsSpecifiedBase(String userName, String oracleBase, boolean inPlaceUpgrade) {
		// Delegates with isVirtualUser set to false.
		return userOwnsSpecifiedBase(userName, oracleBase, inPlaceUpgrade, false);
	}

	public static boolean userOwnsSpecifiedBase(String userName, String oracleBase, boolean inPlaceUpgrade, boolean isVirtualUser) {
		// Starts true, so an exception or a combination that no branch handles returns true.
		boolean ret = true;
		// existingOwner local variables
		boolean b_existingOwnerLocalService = false;
		boolean b_existingOwnerLocalSystem = false;
		boolean b_existingOwnerWindowsAcccount = false;
		boolean isExistingOwnerVirtualAccount = false;

		// currentUser local variables
		boolean b_currentUserLocalService = false;
		boolean b_currentUserLocalSystem = false;
		boolean b_currentUserWindowsAcccount = false;

		String s_existingOwnerUserName = null;

		logger.log(Level.INFO, "userOwnsSpecifiedBase args =>userName:" + userName + ",oracleBase:" + oracleBase+",inPlaceUpgrade:"+inPlaceUpgrade+",isVirtualUser:"+isVirtualUser);

		try {
			// A base that does not exist yet accepts any owner.
			if (!OFAWrapper.getInstance().isExistingBase(oracleBase)) {
				logger.log(Level.INFO, oracleBase + " is not an existing Oracle Base - returned true ");
				return true;
			}
			List<String> ohUsers = getServiceUsersForBase(oracleBase);

			if (ohUsers != null) {
				logger.log(Level.INFO, "ohUsers from getServiceUsersForBase:" + Arrays.toString(ohUsers.toArray(new String[0])));
				// Sorts each existing owner into LOCALSYSTEM, LOCALSERVICE, virtual account or
				// ordinary Windows account. Several flags can be set at once, and
				// s_existingOwnerUserName keeps only the last ordinary account seen.
				for (int i = 0; i < ohUsers.size(); i++) {
					logger.log(Level.INFO, "Inside for Loop ohUsers[" + i + "]:" + ohUsers.get(i));

					Credentials credentialsLocalSystem = new Credentials(Credentials.BuiltinUser.LOCALSYSTEM);
					Credentials credentialsLocalService = new Credentials(Credentials.BuiltinUser.LOCALSERVICE);

					// LOCALSYSTEM is matched both by the enum's string and by the username
					// Credentials reports for it, so either form counts.
					if ((ohUsers.get(i).toString().equalsIgnoreCase(Credentials.BuiltinUser.LOCALSYSTEM.toString())) || (ohUsers.get(i).toString().equalsIgnoreCase(credentialsLocalSystem.getUsername().toString()))) {
						b_existingOwnerLocalSystem = true;
					} else if (ohUsers.get(i).toString().equalsIgnoreCase(credentialsLocalService.getUsername().toString())) {
						b_existingOwnerLocalService = true;
					} else if (isVirtualUser(ohUsers.get(i).toString())) {
						isExistingOwnerVirtualAccount = true;
					} else {
						b_existingOwnerWindowsAcccount = true;
						s_existingOwnerUserName = ohUsers.get(i).toString();
					}
				}
			}

			logger.log(Level.INFO, "\n ----Existing Users----");

			logger.log(Level.INFO, " b_existingOwnerLocalSystem::" + b_existingOwnerLocalSystem);
			logger.log(Level.INFO, " b_existingOwnerLocalService::" + b_existingOwnerLocalService);
			logger.log(Level.INFO, " b_existingOwnerWindowsAcccount::" + b_existingOwnerWindowsAcccount);
			logger.log(Level.INFO, " isExistingOwnerVirtualAccount::" + isExistingOwnerVirtualAccount);
			logger.log(Level.INFO, " s_existingOwnerUserName::" + s_existingOwnerUserName);

			// A virtual current user sets none of these flags, and a null userName leaves them all
			// false.
			if (!isVirtualUser && (userName != null)) {
				if (userName.equalsIgnoreCase(Credentials.BuiltinUser.LOCALSYSTEM.toString())) {
					b_currentUserLocalSystem = true;
				} else if (userName.equalsIgnoreCase(Credentials.BuiltinUser.LOCALSERVICE.toString())) {
					b_currentUserLocalService = true;
				} else {
					b_currentUserWindowsAcccount = true;
				}
			}
			
			logger.log(Level.INFO, "\n ----Current User----");

			logger.log(Level.INFO, " b_currentUserLocalSystem::" + b_currentUserLocalSystem);
			logger.log(Level.INFO, " b_currentUserLocalService::" + b_currentUserLocalService);
			logger.log(Level.INFO, " b_currentUserWindowsAcccount::" + b_currentUserWindowsAcccount);

			// LOCALSYSTEM to LOCALSERVICE is allowed only for an in-place upgrade. Without it, the
			// LOCALSYSTEM and LOCALSERVICE branch below returns false for the same pair.
			if (inPlaceUpgrade && b_existingOwnerLocalSystem && b_currentUserLocalService) {
				logger.log(Level.INFO, "For In-place Upgrade:: b_existingOwnerLocalSystem && b_currentUserLocalService: returned true");
				return true;
			} else if (b_existingOwnerLocalService && b_currentUserLocalService) {
				logger.log(Level.INFO, "b_existingOwnerLocalService && b_currentUserLocalService: returned true");
				return true;
			} else if (b_existingOwnerLocalService && !b_currentUserLocalService) {
				logger.log(Level.INFO, "b_existingOwnerLocalService && !b_currentUserLocalService: returned false");
				return false;
			} else if (b_existingOwnerWindowsAcccount && b_currentUserLocalService) {
				logger.log(Level.INFO, "b_existingOwnerWindowsAcccount && b_currentUserLocalService: returned false");
				return false;
			} else if (b_existingOwnerLocalSystem && b_currentUserLocalService) {
				logger.log(Level.INFO, "b_existingOwnerLocalSystem && b_currentUserLocalService: returned false");
				return false;
			} else if (isExistingOwnerVirtualAccount && isVirtualUser) {
				logger.log(Level.INFO, "isExistingOwnerVirtualAccount && isVirtualUser: returned true");
				return true;
			} else if (isExistingOwnerVirtualAccount && b_currentUserLocalSystem) {
				logger.log(Level.INFO, "isExistingOwnerVirtualAccount && b_currentUserLocalSystem: returned true");
				return true;
			} else if (b_existingOwnerLocalSystem && isVirtualUser) {
				logger.log(Level.INFO, "b_existingOwnerLocalSystem && isVirtualUser: returned true");
				ret = true;
			}
			// the checks below still run after the previous branch
			if (b_existingOwnerWindowsAcccount && isVirtualUser) {
				logger.log(Level.INFO, "b_existingOwnerWindowsAcccount && isVirtualUser: returned false");
				return false;
			} else if (isExistingOwnerVirtualAccount && b_currentUserWindowsAcccount) {
				logger.log(Level.INFO, "isExistingOwnerVirtualAccount && b_currentUserWindowsAcccount: returned false");
				return false;
			} else if (isExistingOwnerVirtualAccount && b_currentUserLocalService) {
				logger.log(Level.INFO, "isExistingOwnerVirtualAccount && b_currentUserLocalService: returned false");
				return false;
			} else if (b_existingOwnerWindowsAcccount && b_currentUserLocalSystem) {
				logger.log(Level.INFO, "b_existingOwnerWindowsAcccount && b_currentUserLocalSystem: returned false");
				return false;
			} else if (b_existingOwnerLocalSystem && b_currentUserWindowsAcccount) {
				logger.log(Level.INFO, "b_existingOwnerLocalSystem && b_currentUserWindowsAcccount: returned false");
				return false;
			} else if (b_currentUserLocalSystem && !b_existingOwnerLocalService) {
				logger.log(Level.INFO, "b_currentUserLocalSystem && !b_existingOwnerLocalService: returned true");
				return true;
			} else if (s_existingOwnerUserName != null) {
				if (!(s_existingOwnerUserName.equalsIgnoreCase(userName))) {
					logger.log(Level.INFO, "s_existingOwnerUserName != null && !s_existingOwnerUserName.equalsIgnoreCase(userName): returned false");
					return false;
				} else {
					logger.log(Level.INFO, "s_existingOwnerUserName != null && s_existingOwnerUserName.equalsIgnoreCase(userName): returned true");
					return true;
				}
			} else if (b_existingOwnerLocalSystem) {
				logger.log(Level.INFO, "s_existingOwnerUserName == null && b_existingOwnerLocalSystem: returned true");
				return true;
			}
			
		} catch (Exception e) {
			logger.log(Level.WARNING, "Failed while trying to check if user: " + userName + " owns specific base: " + oracleBase, e);
		}

		// Reached when no branch returned, after an exception, or after the virtual-user branch
		// above. ret is only ever assigned true, so this always returns true.
		logger.log(Level.INFO, "End of method - return " + Boolean.toString(ret));
		return ret;
	}

	public static boolean isVirtualAccountUserTypeSupportedOnCurrentOS() {
		Version version = new Version();
		WinSecurityUtil winSecurityUtil = null;
		WinSecurityFactory winSecurityFactory = null;
		boolean retVal = false;
		final String startupLocation = System.getProperty("oracle.installer.startup_location");
		final String srvmLibLoc = startupLocation + "/../stage/cvu/bin";
		try {
			winSecurityFactory = WinSecurityFactory.getInstance(srvmLibLoc, null);
			winSecurityUtil = winSecurityFactory.getWinSecurityUtil(version);
			// Asks the library whether the VIRTUALACCOUNT service user type is supported. A
			// security exception leaves false.
			retVal = winSecurityUtil.isUserTypeSupported(ServiceUserTypes.VIRTUALACCOUNT);

		} catch (WindowsSecurityException wse) {
			logger.log(Level.WARNING, "Failed while trying to determine if virtual Account user type is supported on current OS ", wse);
		}

		logger.log(Level.INFO, "Method isVirtualAccountUserTypeSupportedOnCurrentOS::" + retVal);

		return retVal;
	}

	public static boolean isDomainController() {
		Version version = new Version();
		WinSecurityUtil winSecurityUtil = null;
		WinSecurityFactory winSecurityFactory = null;
		boolean isDomainController = false;
		final String startuplocation = System.getProperty("oracle.installer.startup_location");
		final String srvmLibLoc = startuplocation + "/../stage/cvu/bin";
		try {
			winSecurityFactory = WinSecurityFactory.getInstance(srvmLibLoc, null);
			winSecurityUtil = winSecurityFactory.getWinSecurityUtil(version);
			// A security exception leaves false, so "not a domain controller" also covers "could
			// not tell".
			isDomainController = winSecurityUtil.isDomainController();

		} catch (WindowsSecurityException wse) {
			logger.log(Level.WARNING, "Failed while trying to determine whether the Windows machine is domain controller or not ", wse);
		}	
		logger.log(Level.INFO, "Method isDomainController : return " + isDomainController);
		return isDomainController;
	}

	public static String getVirtualHomeUserName(String oracleHome, String oracleHomeName) {
		String virtualUserName = null;
		Credentials credentials = null;
		try {
			// Credentials derives the virtual account name from the home name. If that throws,
			// null is returned.
			credentials = new Credentials(Credentials.BuiltinUser.VIRTUALACCOUNT, oracleHomeName);
			virtualUserName = credentials.getUsername();
			logger.log(Level.INFO, "Oracle home name::" + oracleHomeName);
			logger.log(Level.INFO, "Virtual user name::" + virtualUserName);
		} catch (WindowsSecurityException wse) {
			logger.log(Level.WARNING, "Failed while trying to get the virtual home user name", wse);
		}

		return virtualUserName;
	}

	public static boolean isVirtualUser(String username) {
		boolean ret = false;
		// This is a name test only, ignoring case: "ORA_X_SVCACCTS" gives true. No account lookup
		// is made.
		if ((username.toLowerCase().startsWith("ora_")) && (username.toLowerCase().endsWith("_svcaccts"))) {
			ret = true;
		}

		logger.log(Level.INFO, username + " isVirtualUser : return " + ret);
		return ret;
	}

	public static List<String> getOracleHomesOwnedByServiceUser(String svcUser) {
		List<String> ohList = new ArrayList<String>();
		try {
			String[] oraHomeLocs = OFAWrapper.getInstance().getAllOracleHomeLocs();
			if ((oraHomeLocs != null) && (oraHomeLocs.length > 0))
				for (String oraHomeLoc : oraHomeLocs) {
					// Resolves each home's owner through getOracleHomeUser and matches it
					// case-insensitively, skipping blank owners.
					String oracleHomeUser = getOracleHomeUser(oraHomeLoc);
					if ((oracleHomeUser != null) && (oracleHomeUser.trim().length() > 0) && oracleHomeUser.equalsIgnoreCase(svcUser)) {
						ohList.add(oraHomeLoc);
					}

					// When the query is for LOCALSYSTEM, a home whose owner lookup yields null
					// also counts. The two conditions exclude each other, so a home is added at
					// most once.
					if ((svcUser != null) && (svcUser.equalsIgnoreCase(Credentials.BuiltinUser.LOCALSYSTEM.toString())) && (oracleHomeUser == null)) {
						ohList.add(oraHomeLoc);
					}
				}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Failed while trying to get Oracle homes owned by service user " + svcUser, e);
		}

		return ohList;
	}

	public static boolean isExistingHomeUserSecureUser(String userName) {
		boolean isBuiltInUser = false;
		try {
			Credentials credentialsLocalSystem = new Credentials(Credentials.BuiltinUser.LOCALSYSTEM);
			Credentials credentialsLocalService = new Credentials(Credentials.BuiltinUser.LOCALSERVICE);
			logger.log(Level.INFO, "Username::" + userName);
			logger.log(Level.INFO, "Credentials LocalSystem Username::" + credentialsLocalSystem.getUsername().toString());
			logger.log(Level.INFO, "Credetials LocalService Username::" + credentialsLocalService.getUsername().toString());

			// Compares the name, ignoring case, with the usernames Credentials reports for the two
			// built-in accounts. A security exception leaves false.
			if ((userName.equalsIgnoreCase(credentialsLocalSystem.getUsername().toString())) || (userName.equalsIgnoreCase(credentialsLocalService.getUsername().toString()))) {
				isBuiltInUser = true;
			}
		} catch (WindowsSecurityException e) {
			logger.log(Level.INFO, e.getMessage());
		}
		logger.log(Level.INFO, userName + " isExistingHomeUserSecureUser : return " + isBuiltInUser);

		return isBuiltInUser;
	}

	public static Map<String, Boolean> getNodesAdminMap(String userName, String password, String nodelist[]) {
		String localNodeName = MachineInfo.getInstance().getLocalMachineName();
		Map<String, Boolean> nodesAdminMap = null;
		// Also replaces the shared user field. The per-node map from the library stays null if the
		// lookup fails or either exception is thrown.
		user = getUser(userName, password);
		try {
			if (user != null)
				nodesAdminMap = user.isAdministrator(localNodeName, nodelist);
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, " Exception occurred while determining if the user has Administrative privileges on remote nodes", we);
		} catch (CompositeOperationException ce) {
			logger.log(Level.INFO, " Exception occurred while determining if the user has Administrative privileges on remote nodes", ce);
		}

		return nodesAdminMap;
	}

	public static boolean isBuiltInAccount(String userName) {
		boolean valid = false;
		// Looks the user up without a password, leaving it in the shared field.
		user = getUser(userName, null);
		try {
			if ((user != null) && (user.isBuiltinAccount()))
				valid = true;
			else
				valid = false;
		} catch (WindowsSecurityException we) {
			logger.log(Level.INFO, "Exception occurred while determining if the user is a built-in account", we);
		}
		logger.log(Level.INFO, userName + " isBuiltInAccount : return " + valid);
		return valid;
	}

	/**
	 * Determines if Password Required field should be enabled. Based on User Name and User Type fields.
	 * Current logic is:
	 * 1- IF SELECTED USER IS BUILT IN ACCOUNT OR VIRTUAL USER, PASSWORD IS NOT REQUIRED.
	 * 2- IF SELECTED USER IS MSA OR GMSA USER AND NO PASSWORD IS GIVEN, PASSWORD IS NOT REQUIRED.
	 * 3- Otherwise it is required.
	 */
	public static boolean isPasswordRequired(WindowsSecureOptionSettings winSecureSettings) {
		// A null settings object yields false, meaning no password is required.
		if(winSecureSettings != null) {
			// The decline option is treated as the built-in-account case.
			boolean isBuiltInUser = winSecureSettings.isDeclineOption();
			boolean isVirtualUser = winSecureSettings.isVirtualUser();
			if(isBuiltInUser || isVirtualUser) {
				logger.log(Level.INFO, String.format("Windows user password is not required. BuiltInUser=%s, VirtualUser=%s", String.valueOf(isBuiltInUser), String.valueOf(isVirtualUser)));
				return false;
			}
			boolean isMSAUser = false;
			boolean isGMSAUser = false;
			String userName = winSecureSettings.getUserName();
			String password = winSecureSettings.getPassword();
			boolean isPasswordEmpty = password == null || password.isEmpty();
			if(userName != null) {
				// Both checks call getUser, so afterwards the shared user field holds the
				// name-only lookup made by isGMSAUser.
				isMSAUser = isMSAUser(userName, password);
				isGMSAUser = isGMSAUser(userName);
			} else {
				logger.log(Level.INFO,"Could not detect if user is MSA or GMSA, as its value is null.");
			}
			boolean isMSAorGMSA = isMSAUser || isGMSAUser;
			// Example: an MSA user with password "x" still gets true here, because the password is
			// not empty.
			if (isMSAorGMSA && isPasswordEmpty) {
				logger.log(Level.INFO, String.format("Windows user password is not required. isMSAUser=%s, isGMSAUser=%s",
						String.valueOf(isMSAUser), String.valueOf(isGMSAUser)));
				return false;
			}
			logger.log(Level.INFO,"Windows user password is required.");
			return true;
		} else {
			logger.log(Level.WARNING, "Could not determine if windows user password is required.");
			logger.log(Level.INFO, "Windows user password is not required.");
			return false;
		}
	}
}
