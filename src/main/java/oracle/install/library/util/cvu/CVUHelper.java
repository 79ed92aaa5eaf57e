package oracle.install.library.util.cvu;

import java.io.File;

import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.VerificationException;

/**
 * Holds the prerequisite reference file used by the cluster verification checks.
 */
public class CVUHelper {

    private static CVUHelper instance;

    private String preReqXmlFile;

    /**
     * The system property oracle.install.cvu.prereqXml, else cv/cvdata/cvu_prereq.xml under the
     * home named by the system property ORACLE_HOME.
     */
    public static String getPrereqXML() {
        return System.getProperty("oracle.install.cvu.prereqXml", System.getProperty("ORACLE_HOME")
                + File.separator + "cv" + File.separator + "cvdata" + File.separator + "cvu_prereq.xml");
    }

    public static synchronized CVUHelper getInstance() throws VerificationException {
        if (instance == null) {
            instance = new CVUHelper();
        }
        return instance;
    }

    public void setPreReqXmlFile(String path) throws InvalidPathException {
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            throw new InvalidPathException("The file " + path + " does not exist or cannot be read.");
        }
        preReqXmlFile = path;
    }
}
