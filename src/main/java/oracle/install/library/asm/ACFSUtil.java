/*
 * Answers questions about ACFS for the clusterware home found by CRSInfo: whether drivers are
 * installed and configured, which mount points exist and which are registered, whether a path lies
 * under one, free space, and whether a mount point's resource type is accepted. The single
 * instance keeps crsHome and the acfsutil directory, both resolved once in the constructor. Each
 * query goes through the same chain: drivers installed, then configured, then mount points listed,
 * then registered ones filtered out. Errors from ClusterwareInfo or OFSUtil are logged and turned
 * into false, null or 0, so callers see no exceptions.
 */
package oracle.install.library.asm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.cluster.deployment.ACFSResourceType;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.install.InstallException;
import oracle.cluster.util.NotExistsException;
import oracle.install.commons.util.ProxyFactory;
import oracle.install.library.crs.CRSInfo;
import oracle.install.library.util.PlatformInfo;

public class ACFSUtil {
	private static final Logger logger = Logger.getLogger(ACFSUtil.class.getName());
	private static ACFSUtil instance = null;
	private ClusterwareInfo clusterwareInfo = null;
	/**
	 * Stays null when crsHome is empty or the lookup fails; the mount point queries then return
	 * null.
	 */
	private String acfsutilPath = null;
	private String crsHome = null;
			
	protected ACFSUtil() {
		if(clusterwareInfo == null ) clusterwareInfo = new ClusterwareInfo();
		// Read once; an empty value makes every driver and mount point query return false or null.
		crsHome = CRSInfo.getInstance().getCRSHome();
		initACFSUtilPath();
	}
	
	private void initACFSUtilPath() {
		 /* get the acfsutil path */
    	try{
    		if (crsHome != null && crsHome.length() > 0){
    			logger.info("crsHome=" + crsHome);
        		// The acfsutil directory is looked up under the home's bin directory, such as
        		// "<crsHome>/bin".
        		acfsutilPath = clusterwareInfo.getOFSUtilDirectory(crsHome + File.separator + "bin");
        		if (acfsutilPath !=null && acfsutilPath.length() > 0)
        			logger.info("acfsutilPath=" + acfsutilPath);
        		else
        			logger.info("acfsutilPath is null");
    		}
    	}catch (InstallException acfsutilError){
    		logger.log(Level.INFO, "Error while getting acfsutil path", 
    				acfsutilError);		
    	}		
	}
	
    /**
     * The instance is made on the first call and reused; a proxy from ProxyFactory is preferred
     * and direct construction is the fallback.
     */
    public static ACFSUtil getInstance() {
    	if(instance == null) {
    		ProxyFactory proxyFactory = ProxyFactory.getInstance();
    		instance = (ACFSUtil) proxyFactory.createProxy(ACFSUtil.class);
    		if(instance == null) instance = new ACFSUtil();
    	}
    	return instance;
    }
    
    public boolean isACFSDriversConfigured() {
    	// Installation is checked first, so without a crsHome ClusterwareInfo is never asked about
    	// configuration.
    	if(isACFSDriversInstalled()) {
    		try {
				return clusterwareInfo.isACFSDriversConfigured(crsHome);
			} catch (InstallException ex) {
				logger.log(Level.FINEST, ex.getMessage());
				return false;
			}
    	}
    	return false;
    }
    
    public boolean isACFSDriversInstalled() {
    	try {
    		if (crsHome != null && crsHome.length() > 0){
    			return clusterwareInfo.isACFSDriversInstalled(crsHome);
    		}else
    			return false;
		} catch (InstallException e) {
			logger.log(Level.FINEST, e.getMessage());
			return false;
		}
    }
       
    /**
     * Returns null when drivers are not configured, the acfsutil path is unknown or the lookup
     * fails; the list may hold null or blank entries, which callers remove.
     */
    public List<String> getACFSMountPoints() {
    	if(isACFSDriversConfigured()) {
    		if (acfsutilPath !=null && acfsutilPath.length() > 0){
        		try {
    				return clusterwareInfo.getOFSMountPoints(acfsutilPath);
    			} catch (InstallException acfsMpError) {
    				logger.log(Level.FINEST, acfsMpError.getMessage());
    				return null;
    			}   			
    		}else
    			return null;
    	}
    	return null;
    }
    
    public List<String> getRegisteredACFSMountPoints() {
    	if(isACFSDriversConfigured()) {
    		List<String> registeredMountPoints = null;
    		if (acfsutilPath !=null && acfsutilPath.length() > 0){
        		//get all the mountpoints on acfs
        		List<String> allValidMountPoints=getListWithValidElemsOnly(getACFSMountPoints());
        		if(allValidMountPoints != null) {
        			// Get the list which contains only registered mountpoints
        			for(ListIterator<String> li=allValidMountPoints.listIterator(); li.hasNext();) {
        				String path = li.next();
        				// Newline characters are removed before the check and the stored value, so
        				// "/acfs1\n" is tested and returned as "/acfs1".
        				path = path.replaceAll("\\n", "");
        				try {
							if(clusterwareInfo.isACFSPath(acfsutilPath, path)) {
								if(registeredMountPoints == null) {
									registeredMountPoints = new ArrayList<String>();
								}
								registeredMountPoints.add(path);
							}
						} catch (InstallException mpError) {
							logger.log(Level.FINEST, mpError.getMessage());
						} 
	        		} 
        		}    		
    		}
    		// Null, not an empty list, when no mount point is registered.
    		return registeredMountPoints;
    	}
    	return null;
    }
     
    /**
     * Works on a copy, so the caller's list is left as it was; a null or empty list is returned as
     * given. Example: ["/a", null, " "] gives ["/a"].
     */
    private static List<String> getListWithValidElemsOnly(List<String> list) {
    	if(list != null && list.size() > 0) {
    		List<String> newlist= new ArrayList<String>(list);
    		//remove any null or blank elements in the list and return
    		for(ListIterator<String> iter=newlist.listIterator(); iter.hasNext();) {
    			String s = iter.next();
    			if(s==null    			
    					|| s.trim().length() == 0) {
	    			iter.remove();    			
    			}
    		}
    		return newlist;
    	}else {
    		return list;
    	}
    }
    
    /**
     * On Windows the prefix match ignores case. On Windows and Unix the match must end at a
     * separator or at the end of the path, so mount "/acfs" matches "/acfs" and "/acfs/db" but not
     * "/acfs2". On other platforms the result is false. path must not be null once any mount
     * point is listed.
     */
    public boolean isPathOnACFS(String path) {
    	// No mount point list is fetched unless the drivers are configured.
    	if(isACFSDriversConfigured()) {  		
    		List<String> allValidMountPoints = getListWithValidElemsOnly(getACFSMountPoints());
    		if( allValidMountPoints !=null ) {
    			for(ListIterator<String> li=allValidMountPoints.listIterator();li.hasNext();) {
    				String mountpoint=li.next();
    				if(PlatformInfo.getInstance().isWindows() && path.toLowerCase().startsWith(mountpoint.toLowerCase()) &&
    						(path.length() == mountpoint.length() 
    						|| path.charAt(mountpoint.length()) == File.separatorChar)) {
    					return true;
    				}
    				if(PlatformInfo.getInstance().isUnix() && path.startsWith(mountpoint) && 
    						(path.length() == mountpoint.length() 
    						|| path.charAt(mountpoint.length()) == File.separatorChar)) {
    					return true;
    				}
    			}
    		}
    	}
    	return false;
    }
    
    public boolean isPathOnRegisteredACFS(String path) {
    	if(isACFSDriversConfigured()) {
    		List<String> allValidRegisteredMountPoints = getListWithValidElemsOnly(getRegisteredACFSMountPoints());
    		if( allValidRegisteredMountPoints !=null ) {
    			for(ListIterator<String> li=allValidRegisteredMountPoints.listIterator();li.hasNext();) {
    				String mountpoint=li.next();
    				// An exact-case prefix match counts on every platform, and on Windows a
    				// case-insensitive match counts too; either way the match must end at a
    				// separator or at the end of path.
    				if((path.startsWith(mountpoint) 
    					|| (PlatformInfo.getInstance().isWindows()
    					&& (path.toLowerCase().startsWith(mountpoint.toLowerCase())))) && 
    					(path.length() == mountpoint.length() 
    					|| path.charAt(mountpoint.length()) == File.separatorChar)) {
    					return true;
    				}
    			}
    		}
    	}
    	return false;
    }

    public boolean isAcfsPathRegisteredWithSrvctl(String crshome, String path)
    {
    	List<String> mountpoints=getRegisteredACFSMountPoints();
    	String acfspath="";
    	// No registered mount points means the path cannot be on one.
    	if(mountpoints==null)
    	{
    		logger.log(Level.INFO,"Mountpoints detected are null");
    		return false;
    	}
    	// The first listed mount point that prefixes path up to a separator or its end is chosen;
    	// for example, "/acfs" matches "/acfs/x" but not "/acfs2/x".
    	for(String mountpoint:mountpoints)
    	{
    		if((path.startsWith(mountpoint) ||
    		   (PlatformInfo.getInstance().isWindows() && (path.toLowerCase().startsWith(mountpoint.toLowerCase())))) &&
    		   (path.length() == mountpoint.length() || path.charAt(mountpoint.length()) == File.separatorChar))
    		{
    			acfspath=mountpoint;
    			break;
    		}
    	}
    	// An empty acfspath means no mount point matched, so srvctl is not consulted.
    	if(acfspath.length()>0)
    	{
    		try
    		{
    			// Registration is checked against the crshome argument, while the mount point list
    			// came from the stored crsHome.
    			return clusterwareInfo.isACFSPathRegistered(crshome,acfspath);
    		} catch(InstallException ie)
    		{
    			logger.log(Level.INFO, "Error While checking if given path on acfs is registered to srvctl", ie);
    			return false;
    		}
    	}
    	return false;
    }
    
    /**
     * Returns 0 when mountPoint is null, OFSUtil cannot be created from "<crsHome>/bin", or the
     * query fails, so 0 also stands for unknown.
     */
    public long getFreeSpace(String mountPoint) {
    	long freeSpace = 0L;
    	if (mountPoint != null) {
    		OFSUtil ofsUtil 	= null;
    		try {
    			ofsUtil = new OFSUtil(crsHome + File.separator + "bin");
    		} catch (CmdToolUtilException e) {
    			logger.warning("could not instantiate ofsutil."
    					+ "\nException: " + e.toString());
    		} 
    		if (ofsUtil != null) {
    			try {
    				freeSpace = ofsUtil.getOFSFreeSpace(mountPoint);
    			} catch (CmdToolUtilException dde) {
    				logger.warning("could not get the free space of acfs mountpoint: "
    						+ mountPoint
    						+ "\nException: " + dde.toString());
    			}
    		}
    	}
        return freeSpace;
    }
    
    /**
     * Finds the first registered mount point that contains path, using the same separator-bounded
     * prefix rule, and asks ClusterwareInfo for its resource type. Returns null if there is no
     * list, no match or a lookup error.
     */
    private ACFSResourceType getACFSResourceType(String crsHome, String path) {
    	ACFSResourceType resourceType  = null;
    	List<String> mountpoints=getRegisteredACFSMountPoints();
    	String acfsPath="";
    	if(mountpoints==null)
    	{
    		logger.log(Level.WARNING, "The list of mountpoints is null");
    		return resourceType;
    	}
    	for(String mountpoint:mountpoints) {
    		// Null or blank mount points are skipped so that an empty prefix cannot match every
    		// path.
    		if((mountpoint != null) && (mountpoint.trim().isEmpty() == false)) {
    			if((path.startsWith(mountpoint) ||
        		   (PlatformInfo.getInstance().isWindows() && (path.toLowerCase().startsWith(mountpoint.toLowerCase())))) &&
        		   (path.length() == mountpoint.length() || path.charAt(mountpoint.length()) == File.separatorChar)) {
        			acfsPath=mountpoint;
        			break;
        		}
    		}
    	}
    	
    	if((acfsPath == null) || (acfsPath.trim().isEmpty() == true)) {
    		return resourceType;
    	}
    	
    	//get ACFS Resource type
    	try {
    		resourceType  = clusterwareInfo.getACFSResourceType(crsHome, acfsPath);
    	} catch (InstallException | NotExistsException ioe) {
    		logger.log(Level.WARNING, "Error when fetching ACFS type.", ioe);
    		return resourceType;
    	}
    	
    	return resourceType;
    }
    
    /**
     * Only the non-cluster types ACFS_TYPE and DBAASFS_TYPE pass. The cluster variants, any other
     * type and a type that could not be found all give false.
     */
    public boolean isMountpointValidACFSResourceType(String crsHome, String path) {
    	 logger.log(Level.INFO, "Validating if with given crsHome: " + crsHome + 
    			 					" and path: " + path + " ACFS type is valid.");
    	 ACFSResourceType ACFS_RT  = getACFSResourceType(crsHome, path);
    	 if(ACFS_RT == null) {
    		 logger.log(Level.WARNING, "Error when validationg ACFS type.");
    		 return false;
    	 }
    	 
    	 logger.log(Level.INFO, "The ACFS type is: " + ACFS_RT.toString());
    	    	 
    	 switch(ACFS_RT)
    	 {
    	 	case ACFS_TYPE:
    	 	//validation successful case
    	 	return true;
    	 	
    	 	case ACFS_CLUSTER_TYPE:
    	 	//cluster types are not accepted
    	 	return false;
    	 	
    	 	case DBAASFS_TYPE:
    	 	return true;
    	 	
    	 	case DBAASFS_CLUSTER_TYPE:
    	 	//cluster types are not accepted
    	 	return false;
    	 	
    	 	default:
    		return false;
    	 }
    }
}
