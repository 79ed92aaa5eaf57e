package oracle.install.library.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.install.commons.pilot.bean.ExecutionInfo;
import oracle.install.commons.pilot.bean.ExecutionResult;
import oracle.install.commons.pilot.bean.InputStreamHandlingType;
import oracle.install.commons.pilot.engine.Channel;
import oracle.install.commons.pilot.engine.CommandExecutionEngine;
import oracle.install.commons.pilot.exception.PilotException;
import oracle.install.commons.util.ProxyFactory;
import oracle.install.commons.util.Version;
import oracle.install.library.crs.CRSInfo;

/**
 * Runs crsctl from the Grid home given at construction and parses its text output. The local node
 * name and the database properties are cached on this instance across calls.
 */
public class CRSCTLHelper {
	private static Logger logger = Logger.getLogger(CRSCTLHelper.class.getName());

	public static final String GET_CRS_HOME_LOCATION = "/srvm/admin/getcrshome";
	public static final String CRSCTL_LOCATION = "/bin/crsctl";
	public static final String CRSCTL_LOCATION_WINDOWS = "\\bin\\crsctl.exe";
	public static final String OLSNODES_LOCATION = "/bin/olsnodes";
	public static final String CRSCTL_COMMAND_CHECK = "check";
	public static final String CRSCTL_COMMAND_QUERY = "query";
	public static final String CRSCTL_COMMAND_GET = "get";
	public static final String CRSCTL_COMMAND_START = "start";
	public static final String CRSCTL_COMMAND_STOP = "stop";
	public static final String CRSCTL_COMMAND_STAT = "stat";
	public static final String CRSCTL_COMMAND_STATUS = "status";
	public static final String CRSCTL_COMMAND_UNSET = "unset";
	public static final String CRSCTL_ENTITY_RESOURCE = "resource";
	public static final String CRSCTL_ARG_CLUSTER = "cluster";
	public static final String CRSCTL_ARG_CRS = "crs";
	public static final String CRSCTL_ARG_RES = "res";
	public static final String CRSCTL_ARG_ACTIVE_VERSION = "activeversion";
	public static final String CRSCTL_ARG_SOFTWARE_VERSION = "softwareversion";
	public static final String CRSCTL_ARG_RELEASE_PATCH_VERSION = "releasepatch";
	public static final String CRSCTL_ARG_SOFTWARE_PATCH_LEVEL = "softwarepatch";
	public static final String CRSCTL_ARG_HAS = "has";
	public static final String CRSCTL_ARG_GET_PERMISSIONS = "getperm";
	public static final String CRSCTL_ARG_SET_PERMISSIONS = "setperm";
	public static final String CRSCTL_ARG_WAIT = "-wait";
	public static final String CRSCTL_ARG_FORCE = "-f";
	private static final String OCR_LOC_FILE = "/etc/oracle/ocr.loc";
	private static final String LOCAL_ONLY_PROPERTY_NAME = "local_only";
	private static final String INSTANCE_SHUTDOWN_PROPERTY = "Instance Shutdown";
	private static final String CRSCTL_ARG_CSS = "css";
	private static final String CRSCTL_ARG_SLOTHINT = "slothint";
	private static final String CRSCTL_ARG_NODE = "-node";
	public static final String INVALID_SLOT_NUMBER = "-1";

	private static final String NAME_PROPERTY = "NAME";
	public static final String DBNAME_PROPERTY = "USR_ORA_DB_NAME";
	public static final String IS_CLUSTER_DATABASE_PROPERTY = "CLUSTER_DATABASE";
	public static final String DATABASE_TYPE_PROPERTY = "DATABASE_TYPE";

	protected static final String DB_UNIQUE_NAME_PROPERTY = "DB_UNIQUE_NAME";
	protected static final String ORACLE_HOME_PROPERTY = "ORACLE_HOME";
	protected static final String STATE_PROPERTY = "STATE";
	protected static final String STATE_DETAILS_PROPERTY = "STATE_DETAILS";
    protected static final String HOME_PROPERTY = "HOME";
    protected static final String TARGET_SERVER_PROPERTY = "TARGET_SERVER";
	protected static final String USR_ORA_ENV_PROPERTY = "USR_ORA_ENV";
	protected static final String SERVICE_NAME_PROPERTY = "SERVICE_NAME";
	protected static final String PLUGGABLE_DATABASE_PROPERTY = "PLUGGABLE_DATABASE";
	protected static final String ORA_DRIVER_ACFS = "ora.drivers.acfs";
	protected static final String ORA_ACFS_TYPE = "ora.acfs.type";
	protected static final String GEN_USR_ORA_INST_NAME_SERVERNAME = "GEN_USR_ORA_INST_NAME@SERVERNAME\\((.*?)\\)"; // notations denoting regular expression
	protected static final String GEN_USR_ORA_INST_NAME_SERVERNAME_PROPERTY = "GEN_USR_ORA_INST_NAME@SERVERNAME(%s)";
	protected static final String NODES = "NODES";
	protected static final String NODE_TO_INSTANCE_MAP = "NODE_TO_INSTANCE_MAP";
	protected static final String SPFILE_PROPERTY = "SPFILE";
	protected static final String RESOURCE_STATE_ONLINE = "ONLINE";
	public static final String GRID_LISTENER_DEFAULT_NAME = "LISTENER";

	public static final String LC_ALL_ENV_VAR = "LC_ALL";
	public static final String ENG_LOCALE = "en_US.UTF-8";

	private static final String PATTERN_SLOT_NUMBER = "'(\\d+)'";

	private String crsHome;
	private Properties ocrProperties;
	private Version giVersion;
	private String localNodeName;
	private List<String> clusterNodes;
	private List<String> listeners;
	private Map<String, String> nodeNumbers;
	private CommandExecutionEngine executor;
	private String runAsUser = System.getenv("user.name");
	public Map<String, Properties> databasesProperties;
	private Map<String, Map<String, String>> instanceToOHMap;
	private static final String DOT_SPLITTER = "\\.";

	private static CRSCTLHelper instance = null;

	protected CRSCTLHelper(String crsHome) {
		this.crsHome = crsHome;
		this.executor = new CommandExecutionEngine();
	}

	/**
	 * The first call fixes the instance, and crsHome is ignored on every later call. A proxy from
	 * ProxyFactory takes precedence, and a direct instance is built from crsHome only when the
	 * factory returns null.
	 */
	public static CRSCTLHelper getInstance(String crsHome) {
		if (instance == null) {
			ProxyFactory proxyFactory = ProxyFactory.getInstance();
			instance = (CRSCTLHelper) proxyFactory.createProxy(CRSCTLHelper.class);
			if (instance == null) {
				instance = new CRSCTLHelper(crsHome);
			}
		}
		return instance;
	}

	/**
	 * Returns the node where an executable is run.
	 *
	 * @return Node name
	 */
	public String getLocalNodeName() throws Exception {
		// The name is cached only once crsctl returns a non-blank line. If the output is empty,
		// the field stays null and the next call runs crsctl again.
		if (this.localNodeName == null) {

			// If it is not already set, get the host name for the node.
			List<String> args = new ArrayList<String>();
			args.add(CRSCTL_COMMAND_GET);
			args.add("hostname");

			// Execute crsctl
			ExecutionResult result = runCRSCTLCommand(args);

			/*
			 * Check list of return lines. The first non-empty line is taken
			 * as the host name.
			 */
			List<String> output = result.getOutput();
			if (output != null && !output.isEmpty()) {
				for (String line : output) {
					if (line != null && !(line.trim()).isEmpty()) {
						this.localNodeName = line.trim();
						break; // Return the first hit
					}
				}
			}
		}
		return this.localNodeName;
	}

	/**
	 * Returns the assigned slot number for the new node.
	 *
	 * @param newNode new node which is to be added to the cluster
	 * @return slot hint number or INVALID_SLOT_NUMBER (-1) if number cannot be determined          
	 */
	public String getSlotNumber(String newNode) throws Exception {

		if (newNode == null) {
			return INVALID_SLOT_NUMBER;
		}
		List<String> args = new ArrayList<String>();
		args.add(CRSCTL_COMMAND_GET);
		args.add(CRSCTL_ARG_CSS);
		args.add(CRSCTL_ARG_SLOTHINT);
		args.add(CRSCTL_ARG_NODE);
		args.add(newNode);

		ExecutionResult result = runCRSCTLCommand(args);
		// The pattern captures digits inside single quotes; for example "... slot '3' ..." yields
		// "3". It has exactly one group, so the first quoted number found across all lines is
		// returned.
		Pattern slotNumberPattern = Pattern.compile(PATTERN_SLOT_NUMBER);
		List<String> output = result.getOutput();
		if (output != null && !output.isEmpty()) {
			for (String line : output) {
				Matcher matcher = slotNumberPattern.matcher(line);
				while (matcher.find()) {
					if (matcher.groupCount() == 1) {
						String slotNumber = matcher.group(1);
						String msg = String.format("Found slot number %s in %s", slotNumber, line);
						logger.log(Level.INFO, msg);
						return slotNumber;
					}
				}
			}
		}
		String msg = String.format("Could not get slot number from output: %s", output);
		logger.log(Level.WARNING, msg);
		return INVALID_SLOT_NUMBER;
	}

	/**
	 * Checks if the local node has Grid Infrastructure Stack 
	 * running.
	 *
	 * @return true/false GI running status. false if unkown.
	 */
	protected boolean isGIRunning() throws Exception {

		return this.isGIRunning(null);
	}

	/**
	 * Checks if the target node has Grid Infrastructure Stack 
	 * running.
	 *
	 * @param node Node to verify GI running.
	 * @return true/false GI running status. false if unkown.
	 */
	protected boolean isGIRunning(String node) throws Exception {

		List<String> args = new ArrayList<String>();
		args.add(CRSCTL_COMMAND_CHECK);
		args.add(CRSCTL_ARG_HAS);

		// A null node means the local node. Any trimmed line containing "is online" counts; all
		// other output, including none, gives false.
		ExecutionResult result = runCRSCTLCommand(args, node);

		List<String> output = result.getOutput();
		if (output != null && !output.isEmpty()) {
			for (String line : output) {
				line = line.trim();
				if (line.contains("is online")) {
					return true;
				}
			}
		}
		return false;
	}

	protected String getClusterState() throws Exception {

		/*
		 * The cluster state can be inferred from the crsctl query crs activeversion
		 * .  If it returns something like:
		 *
		 * CRS-4254: The cluster upgrade state is [UPGRADE FINAL]. The cluster active patch level is [1467019160].
		 *
		 * Then we are in a non-rolling upgrade.  If it returns:
		 *
		 * CRS-141: The cluster upgrade state is [ROLLING PATCH]. The cluster active patch level is [2505979858].
		 *
		 * Then we are in a rolling upgrade.  Note that there is more to this command output, but assumption
		 * is that if we see whether we are in rolling upgrade or not then that's enough.  The regex,
		 * "The cluster upgrade state is \[(.*?)\]" will pick out the first part between the square brackets.
		 */

		// Initialize variables and data structures
		String clusterState = null;
		List<String> args = new ArrayList<String>();
		args.add(CRSCTL_COMMAND_QUERY);
		args.add(CRSCTL_ARG_CRS);
		args.add(CRSCTL_ARG_ACTIVE_VERSION);
		args.add(CRSCTL_ARG_FORCE);

		ExecutionResult result = runCRSCTLCommand(args);

		// Check for output and parse out the cluster state.
		List<String> output = result.getOutput();
		if (output != null && !output.isEmpty()) {
			for (String line : output) {
				line = line.trim();

				// Set the regex to pull out the cluster state if REGEX matches
				Pattern pattern = Pattern.compile("The cluster upgrade state is \\[(.*?)\\]");
				Matcher matcher = pattern.matcher(line);
				if (matcher.find()) {
					if (matcher.groupCount() >= 1) {
						if (matcher.group(1) != null && matcher.group(1).trim().length() > 0) {
							clusterState = matcher.group(1);
							break;
						}
					}
				}
			}
		}
		return clusterState;
	}

	/**
	 * Get databases properties, including GEN_USR_ORA_INST_NAME@SERVERNAME(<node>)
	 * and additional CRSCTL properties interested
	 *
	 * @param additionalProperties the additional CRSCTL properties interested
	 * @return Map of database properties for all nodes
	 */
	protected Map<String, Properties> getDatabasesProperties(List<String> additionalProperties) throws Exception {
		return this.getDatabasesProperties(additionalProperties, false);
	}

	/**
	 * Get databases properties (generic method), which merely return databases properties
	 * 
	 * @param additionalProperties the additional CRSCTL properties interested
	 * @param reload instruct if needs reloading the databases properties
	 * @return Map of database properties for all nodes
	 */
	public Map<String, Properties> getDatabasesProperties(List<String> additionalProperties, boolean reload) throws Exception {
		// The cached map is reused unless reload is set. On a cached call, additionalProperties is
		// ignored, and the result holds whatever was requested when it was loaded. If a reload
		// yields no output, the previous map is kept.
		if (databasesProperties == null || reload) {
			List<String> args = new ArrayList<String>();
			args.add(CRSCTL_COMMAND_STAT);
			args.add(CRSCTL_ENTITY_RESOURCE);
			args.add("-w");
			args.add("TYPE = ora.database.type");
			args.add("-p");
			args.add("-attr");

			StringBuffer additionalRequests = new StringBuffer();
			if (null != additionalProperties && !additionalProperties.isEmpty()) {
				for (String property : additionalProperties) {
					// Each extra attribute carries its own leading comma because it is appended
					// after the node list. For example, X becomes ",X".
					additionalRequests.append("," + property);
				}
			}

			//Append instance name property for all cluster nodes
			List<String> clsNodes = Arrays.asList(CRSInfo.getInstance().getNodesFromCRSstack());
			StringBuffer serverNameStr = new StringBuffer();
			for (String clsNode : clsNodes) {
				// One instance-name attribute is added per node known to the CRS stack. With nodes
				// n1 and n2 this yields
				// ",GEN_USR_ORA_INST_NAME@SERVERNAME(n1),GEN_USR_ORA_INST_NAME@SERVERNAME(n2)".
				serverNameStr.append("," + String.format(GEN_USR_ORA_INST_NAME_SERVERNAME_PROPERTY, clsNode));
			}

			args.add(
					NAME_PROPERTY + "," + DB_UNIQUE_NAME_PROPERTY + "," + DBNAME_PROPERTY + "," + ORACLE_HOME_PROPERTY
							+ "," + IS_CLUSTER_DATABASE_PROPERTY + "," + DATABASE_TYPE_PROPERTY + ","
							+ USR_ORA_ENV_PROPERTY + "," + SPFILE_PROPERTY + serverNameStr.toString()
							+ additionalRequests.toString());

			ExecutionResult result = runCRSCTLCommand(args);

			List<String> output = result.getOutput();
			if (output != null && !output.isEmpty()) {
				Map<String, Properties> propertiesGroup = parseCrsctlResourcePropertiesOutput(output);

				if (propertiesGroup != null && !propertiesGroup.isEmpty()) {
					// Entries are keyed by DB_UNIQUE_NAME, not by resource NAME. Resources whose
					// DB_UNIQUE_NAME is missing or empty are left out. If two resources share a
					// unique name, the one visited last wins, and HashMap iteration order is
					// unspecified.
					databasesProperties = new HashMap<String, Properties>();

					for (Properties properties : propertiesGroup.values()) {
						if (properties.containsKey(DB_UNIQUE_NAME_PROPERTY)
								&& !((String) properties.get(DB_UNIQUE_NAME_PROPERTY)).isEmpty()) {
							String dbUniqueName = (String) properties.get(DB_UNIQUE_NAME_PROPERTY);
							Properties dbProperties = new Properties();
							dbProperties.put(DB_UNIQUE_NAME_PROPERTY, dbUniqueName);
							// Properties is a Hashtable and rejects null values. Each of these
							// attributes must therefore appear in the crsctl output for any
							// resource that has a DB_UNIQUE_NAME.
							dbProperties.put(DBNAME_PROPERTY, properties.get(DBNAME_PROPERTY));
							dbProperties.put(ORACLE_HOME_PROPERTY, properties.get(ORACLE_HOME_PROPERTY));
							dbProperties.put(IS_CLUSTER_DATABASE_PROPERTY, properties.get(IS_CLUSTER_DATABASE_PROPERTY));
							dbProperties.put(DATABASE_TYPE_PROPERTY, properties.get(DATABASE_TYPE_PROPERTY));
							dbProperties.put(USR_ORA_ENV_PROPERTY, properties.get(USR_ORA_ENV_PROPERTY));
							dbProperties.put(SPFILE_PROPERTY, properties.get(SPFILE_PROPERTY));

							List<String> nodes = new ArrayList<String>();
							Map<String, String> nodeToInstanceMap = new HashMap<String, String>();

							// A key such as "GEN_USR_ORA_INST_NAME@SERVERNAME(node1)" with value
							// "orcl1" adds node1 to nodes and node1 -> orcl1 to the map. Node
							// order follows Properties key iteration, which is unspecified.
							for (Object key : properties.keySet()) {
								String keyStr = (String) key;
								if (keyStr != null && !keyStr.isEmpty()
										&& keyStr.matches(GEN_USR_ORA_INST_NAME_SERVERNAME)) {
									Pattern pattern = Pattern.compile(GEN_USR_ORA_INST_NAME_SERVERNAME);
									Matcher matcher = pattern.matcher(keyStr);
									if (matcher.find()) {
										nodes.add(matcher.group(1)); // server name
										nodeToInstanceMap.put(matcher.group(1), (String) properties.get(keyStr));
									}
								}
							}

							// NODES holds a List and NODE_TO_INSTANCE_MAP holds a Map, not
							// Strings. Properties.getProperty returns null for non-String values,
							// so callers must read these two with get.
							dbProperties.put(NODES, nodes);
							dbProperties.put(NODE_TO_INSTANCE_MAP, nodeToInstanceMap);

							if (null != additionalProperties && !additionalProperties.isEmpty()) {
								for (String property : additionalProperties) {
									if (properties.containsKey(property))
										dbProperties.put(property, properties.get(property));
								}
							}

							databasesProperties.put(dbUniqueName, dbProperties);
						}
					}
				}
			}
		}
		
		// The outer map is an unmodifiable view, but the Properties inside are the cached objects
		// themselves. Returns null when nothing has been loaded.
		return databasesProperties != null ? Collections.unmodifiableMap(databasesProperties) : null;
	}

	/**
	 * Each "NAME=" line starts a new block keyed by its value. A repeated NAME replaces the
	 * earlier block in the map. Lines before the first NAME line are dropped with a warning. Lines
	 * are split at the first '=', so values may contain '='; for example "USR_ORA_ENV=A=1" gives
	 * key USR_ORA_ENV and value "A=1". Returns null only for null or empty input, otherwise a map
	 * that may be empty.
	 */
	protected Map<String, Properties> parseCrsctlResourcePropertiesOutput(List<String> output) {

		Properties properties = null;
		if (output != null && !output.isEmpty()) {
			/*
			 * Each resource block starts with a NAME=<resource> line, followed by
			 * KEY=VALUE lines belonging to that resource. Lines without '=' are ignored.
			 */
			Map<String, Properties> propertiesGroup = new HashMap<String, Properties>();
			for (String line : output) {
				line = line.trim();
				if (line.contains("=")) {
					if (line.startsWith(NAME_PROPERTY + "=")) {
						properties = new Properties();
						String key = line.substring(0, line.indexOf("="));
						String value = line.substring(line.indexOf("=") + 1);
						properties.put(key.trim(), value.trim());
						propertiesGroup.put((String) properties.get(NAME_PROPERTY), properties);
					} else {
						if (properties != null) {
							String key = line.substring(0, line.indexOf("="));
							String value = line.substring(line.indexOf("=") + 1);
							properties.put(key.trim(), value.trim());
						} else {
							logger.log(Level.WARNING, "Properties object is null");
						}
					}
				} 
			}
			return propertiesGroup;
		}

		return null;
	}

	/**
	 * 
	 * @param resourceName resource name
	 * @param attributes the interested attributes 
	 * @return the properties of all attributes if attributes not specified; or the properties of specified attributes
	 */
	protected Properties getResourceAttributes(String resourceName, String[] attributes) throws Exception {
		List<String> args = new ArrayList<String>();
		args.add(CRSCTL_COMMAND_STATUS);
		args.add(CRSCTL_ARG_RES);
		args.add(resourceName);
		args.add("-p");

		// Attributes are joined with commas; for example {"STATE", "TARGET"} becomes
		// "STATE,TARGET".
		if (attributes != null && attributes.length > 0) {
			String attributesStr = String.join(",", attributes);
			args.add("-attr");
			args.add(attributesStr);
		}

		ExecutionResult result = runCRSCTLCommand(args, null);
		List<String> output = result.getOutput();
		if (output != null && !output.isEmpty()) {
			Map<String, Properties> propertiesGroup = parseCrsctlResourcePropertiesOutput(output);
			// Only the block whose NAME equals resourceName exactly is returned.
			if (propertiesGroup != null && propertiesGroup.containsKey(resourceName)) {
				return propertiesGroup.get(resourceName);
			}
		}
		return null;
	}

	protected String getResourcePermissions(String resourceName, String user) throws Exception {

		if (resourceName != null && !resourceName.isEmpty()) {
			List<String> args = new ArrayList<String>();
			args.add(CRSCTL_ARG_GET_PERMISSIONS);
			args.add(CRSCTL_ENTITY_RESOURCE);
			args.add(resourceName);
			if (user != null && !user.isEmpty()) {
				args.add("-u");
				args.add(user);
			}

			ExecutionResult result = runCRSCTLCommand(args, null);
			List<String> output = result.getOutput();
			if (output != null && !output.isEmpty()) {
				for (String line : output) { // return the first line that is not the resource name header
					line = line.trim();
					// Header lines are skipped, meaning lines that start with "Name:" or mention
					// the resource name. The first remaining trimmed line is returned.
					if (!line.startsWith("Name:") && !line.contains(resourceName)) {
						return line.trim();
					}
				}
			}
		}

		return null;
	}

	/**
	 * Start the Grid Stack on the target node
	 * 
	 * @param node Hostname of the target node
	 * @param waitForStart Wait for the stack to start
	 * @return boolean status of start
	 */
	protected boolean startStack(String node, boolean waitForStart) throws Exception {

		List<String> args = new ArrayList<String>();
		args.add(CRSCTL_COMMAND_START);
		args.add(CRSCTL_ARG_CRS);
		if (waitForStart) {
			args.add(CRSCTL_ARG_WAIT);
		}

		// The stack is started as root on the target node. Success requires both exit code 0 and
		// isSuccess.
		ExecutionResult result = runCRSCTLCommand(args, node, "root");
		if (result.getExitCode() == 0 && result.isSuccess()) {
			return true;
		}
		return false;
	}

	/**
	 * Stop the Grid Stack on the target node
	 * 
	 * @param node Hostname of the target node
	 * @param force Stack will be forced to stop in case of dependencies
	 * @return boolean status of stop
	 */
	protected boolean stopStack(String node, boolean force) throws Exception {

		List<String> args = new ArrayList<String>();
		args.add(CRSCTL_COMMAND_STOP);
		args.add(CRSCTL_ARG_CRS);
		if (force) {
			args.add(CRSCTL_ARG_FORCE);
		}

		// The stack is stopped as root. The same success rule as start applies.
		ExecutionResult result = runCRSCTLCommand(args, node, "root");
		if (result.getExitCode() == 0 && result.isSuccess()) {
			return true;
		}
		return false;
	}

	/**
	 * Runs the crsctl command for a specified user and node
	 *
	 * @param args List of arguments to be passed on to crsctl   
	 * @return Execution result object containing output buffer from crsctl.
	 */
	protected ExecutionResult runCRSCTLCommand(List<String> args, String node, String user)
			throws Exception {
		logger.log(Level.FINEST, "Inside runCRSCTLCommand");

		// Initialize values and data structures
		boolean isWindows = PlatformInfo.getInstance().isWindows();
		// The path is plain concatenation; for example "/u01/grid" gives "/u01/grid/bin/crsctl".
		String commandLinux = crsHome + CRSCTL_LOCATION;
		String commandWindows = crsHome + CRSCTL_LOCATION_WINDOWS;
		String command = isWindows ? commandWindows : commandLinux;

		Map<String, String> envMap = new LinkedHashMap<String, String>();
		envMap.put("ORACLE_HOME", crsHome);
		// LC_ALL is forced to en_US.UTF-8 so that crsctl prints English messages. The parsers in
		// this class match English text such as "is online", "The cluster upgrade state is" and
		// "CRS-4537".
		envMap.put(LC_ALL_ENV_VAR, ENG_LOCALE);

		//Setting up the Nodes, if no node is set then using localhost
		List<String> nodes = Arrays.asList("localnode");
		if (node != null) {
			nodes = Arrays.asList(node);
		}

		ExecutionResult executionResult = new ExecutionResult();
		//Setting up the commandExecutionSettings
		CommandExecutionEngine.CommandExecutionSettings executionSettings = new CommandExecutionEngine.CommandExecutionSettings();
		executionSettings.setArgs(args);
		executionSettings.setCommand(command);
		executionSettings.setEnvVars(envMap);
		executionSettings.setAuthenticationType(ExecutionInfo.AuthenticationType.PASSWORD);
		executionSettings.setConfigMode(Channel.ChannelMode.SHELL);
		executionSettings.setNodes(nodes);
		executionSettings.setInputStreamHandlingType(InputStreamHandlingType.MATCH_PROMPT_FLUSH);
		executionSettings.setRunAsUser(user);
		executionSettings.setSudoPath(null);
		executionSettings.setPassword(null);
		executionSettings.setSshKeyFile(null);
		executionSettings.setSSHKeyPassphrase(null);

		// Executing the the command
		Map<String, ExecutionResult> result = null;
		String strArgs = (args == null) ? "" : " " + String.join(" ", args);
		logger.log(Level.INFO, "CRSCTL Command: " + command + strArgs);

		// A PilotException is logged and swallowed, and the method then returns the overall result.
		try {
			result = executor.execute(executionSettings, executionResult);
		} catch (PilotException pe) {
			logger.log(Level.WARNING, "Exception occurred while executing SRVCTL command", pe);
		}

		if (result != null && !result.isEmpty()) {
			// Only one node is ever targeted, so only its result is taken from the map.
			ExecutionResult res = result.get(nodes.get(0));
			if (res.getOutput() != null && !res.getOutput().isEmpty()) {
				logger.log(Level.INFO, "Output of CRSCTL command is : \n" + res.getOutput());
			}
			return res;
		} else {
			logger.log(Level.WARNING, "Result object is null for execution on node: " + nodes.get(0));
		}

		return executionResult;
	}

	/**
	 * Commands without an explicit user run as runAsUser.
	 */
	private ExecutionResult runCRSCTLCommand(List<String> args, String node) throws Exception {
		return runCRSCTLCommand(args, node, this.runAsUser);
	}

	private ExecutionResult runCRSCTLCommand(List<String> args) throws Exception {
		return runCRSCTLCommand(args, null);
	}

	/**
	 * Returns if cluster check -all result is online for all nodes, including remote nodes.
	 */
	public boolean isClusterCheckOnline() throws Exception {
		String[] args = {"check", "cluster", "-all"};
		ExecutionResult executionResult = runCRSCTLCommand(Arrays.asList(args));
		if(executionResult.getExitCode() != 0) {
			logger.severe("[crsctl check cluster -all] failed with error code : " + executionResult.getExitCode());
			logger.severe("crsctl check output: " + executionResult.getOutput() + "\n" + executionResult.getErrors());
			return false;
		}
		logger.info("[crsctl check cluster -all] output : " + executionResult.getOutput());
		Map<String, Boolean> nodeStatus = extractClusterNodeStatus(executionResult.getOutput());
		return !nodeStatus.isEmpty() && nodeStatus.values().stream().allMatch(x -> x.booleanValue() == true);
	}

	/**
	 * Parses the 'crsctl check cluster -all' output into a map of node name to
	 * whether CRS-4537 (online) was reported for that node.
	 */
	private Map<String, Boolean> extractClusterNodeStatus(List<String> crsctlOutput) {
		// This is a small state machine. A line starting with "*****" opens a node section. The
		// next line ending in ':' names the node, using the text before the first ':'. After that,
		// a line starting with CRS-4537 marks the node online. For example, the lines "*****",
		// "node1:" and "CRS-4537: Cluster Ready Services is online" give {node1=true}. Lines
		// before the first "*****" are ignored.
		Map<String, Boolean> nodeStatus = new HashMap<String, Boolean>();
		String state = "INIT";
		String foundNode = ""; 
		for(String rawLine : crsctlOutput) {
			String line = rawLine.trim();
			if (line.startsWith("*****")) {
				state = "NODE_START";
				foundNode = "";
				continue;
			}
			
			switch(state) {
			case "NODE_START":
				if ((line.endsWith(":"))) {
					String[] parts = line.split(":");
					foundNode = parts[0];
					// A node already marked true stays true if it appears again in a later
					// section.
					if(!nodeStatus.containsKey(foundNode)) {
						nodeStatus.put(foundNode, false);
					}
					state = "NODE_FOUND";
				}
				break;
				
			case "NODE_FOUND":
				if ((line.startsWith("CRS-4537"))) {
					nodeStatus.put(foundNode, true);
				}
				break;
			}
		}
		return nodeStatus;
	}
	
	/**
	 * Verifies whether a given resource is ONLINE on all nodes of the cluster.
	 */
	public boolean isResourceOnline(String resourceName) {
		Map<String, String> resourceOnlineStatusPerNode = getResourceOnlineStatusPerNode(resourceName);
		// Each node's state is compared in upper case, so "online" also counts as ONLINE.
		return !resourceOnlineStatusPerNode.isEmpty() && resourceOnlineStatusPerNode.values().stream().allMatch(x -> RESOURCE_STATE_ONLINE.equals(x.toUpperCase()));
	}

	/**
	 * Verifies whether a given resource is ONLINE on a given nodes of the cluster.
	 */
	public boolean isResourceOnline(String resourceName, String nodeName) {
		Map<String, String> resourceOnlineStatusPerNode = getResourceOnlineStatusPerNode(resourceName);
		// The node must appear in the STATE value; a node missing from the map gives false.
		return resourceOnlineStatusPerNode.containsKey(nodeName)
				&& RESOURCE_STATE_ONLINE.equals(resourceOnlineStatusPerNode.get(nodeName).toUpperCase());
	}

	/**
	 * Returns Online status of a given resources across all nodes.
	 */
	private Map<String, String> getResourceOnlineStatusPerNode(String resourceName) {

		List<String> args = new ArrayList<String>();
		args.add(CRSCTL_COMMAND_STAT);
		args.add(CRSCTL_ARG_RES);
		args.add(resourceName);
		ExecutionResult result;
		try {
			result = runCRSCTLCommand(args);
		} catch (Exception e) {
			logger.log(Level.WARNING,"crsctl stat res command execution failed for resource "+resourceName+" with exception.", e);
			return  Collections.emptyMap();
		}

		List<String> output = result.getOutput();

		if (result.getExitCode() != 0) {
			logger.warning("crsctl stat res command execution failed for resource ");
			return Collections.emptyMap();
		}
		/*
		 * Sample output
		 * 
		 * NAME=ora.net1.network
		 * TYPE=ora.network.type
		 * TARGET=ONLINE
		 * STATE=ONLINE on node1, ..,ONLINE on node2
		 * LAST_SERVER=
		 * LAST_STATE_CHANGE=06/18/2022 04:49:20
		 * STATE_DETAILS=
		 * 
		 */

		for (String line : output) {
			line = line.trim();
			// The line is split on every '='. parts[0] must be exactly "STATE", so STATE_DETAILS
			// does not match. Only the first STATE line is used.
			String[] parts = line.split("=");
			if (parts.length > 1 && STATE_PROPERTY.equals(parts[0])) {
				return extractResourceLineNodeStatusMap(parts[1]);
			}
		}
		return Collections.emptyMap();
	}
	/**
	 * Extracts the list of nodes and its status from the crsctl stat res command output
	 * 
	 * @param resourceStateline output of line having STATE=ONLINE
	 * @return Returns Map of node names vs their current state
	 */
	private Map<String, String> extractResourceLineNodeStatusMap(String resourceStateline){
		// Each comma-separated part is expected to contain " on "; for example "ONLINE on node1,
		// ONLINE on node2" gives {node1=ONLINE, node2=ONLINE}. A part without a node, such as
		// "OFFLINE", is skipped. A later entry for the same node overwrites an earlier one.
		Map<String, String> nodeStatusMap = new HashMap<String, String>();
		if (resourceStateline == null || resourceStateline.isEmpty()) {
			return nodeStatusMap;
		}
		//   "ONLINE on node1, ..,ONLINE on node2"

		String[] statusParts = resourceStateline.split(",");
		for (String statusPart : statusParts) {

			// "ONLINE on node1"
			String[] nodeStatus = statusPart.split(" on ");
			if (nodeStatus.length > 1)
				nodeStatusMap.put(nodeStatus[1].trim(), nodeStatus[0].trim());
		}
		return nodeStatusMap;
	}

}
