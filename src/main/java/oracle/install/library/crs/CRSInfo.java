package oracle.install.library.crs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.library.util.CRSCTLHelper;

/**
 * The clusterware home of this machine, named by the clusterware home pointer file, and the nodes
 * its stack knows.
 */
public class CRSInfo {
	private static final Logger logger = Logger.getLogger(CRSInfo.class.getName());
	private static final CRSInfo instance = new CRSInfo();

	public static CRSInfo getInstance() {
		return instance;
	}

	/**
	 * Reads the line crs_home=<dir> of the pointer file named by the system property
	 * oracle.install.crs.pointer (default /etc/oracle/olr.loc). Null when there is none.
	 */
	public String getCRSHome() {
		Properties pointer = new Properties();
		try (Reader in = new FileReader(System.getProperty("oracle.install.crs.pointer", "/etc/oracle/olr.loc"))) {
			pointer.load(in);
		} catch (IOException e) {
			logger.log(Level.FINE, "No clusterware home pointer", e);
		}
		return pointer.getProperty("crs_home");
	}

	/**
	 * The non-blank lines printed by <crsHome>/bin/olsnodes, one node name each.
	 */
	public String[] getNodesFromCRSstack() throws Exception {
		String olsnodes = getCRSHome() + CRSCTLHelper.OLSNODES_LOCATION;
		Process p = new ProcessBuilder(olsnodes).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String[] nodes;
		try (BufferedReader out = p.inputReader()) {
			nodes = out.lines().map(String::trim).filter(l -> !l.isEmpty()).toArray(String[]::new);
		}
		if (p.waitFor() != 0)
			throw new IOException(olsnodes + " exited with " + p.exitValue());
		return nodes;
	}
}
