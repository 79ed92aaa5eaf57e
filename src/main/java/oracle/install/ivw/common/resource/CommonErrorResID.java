package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;
import oracle.install.commons.util.ResourceKey;

/**
 * Messages for CommonErrorCode, which names this class as its resourceBundle.
 */
public class CommonErrorResID extends ApplicationResourceBundle {
    /**
     * The one-off messages take the remote node, the patch id, its bugs and the local home, in
     * that order.
     */
    static final Object[][] contents = {
            {ResourceKey.value(CommonErrorCode.PASSWORDS_NOT_SAME_PROMPT),
                    "The {0} passwords do not match."},
            {ResourceKey.value(CommonErrorCode.INVENTORY_DOES_NOT_EXIST_ERR),
                    "The central inventory does not exist on the local node."},
            {ResourceKey.value(CommonErrorCode.ORACLE_HOME_NOT_FOUND_ON_NODE_ERR),
                    "The home ''{0}'' is not registered in the inventory of node ''{1}''."},
            {ResourceKey.value(CommonErrorCode.LOCAL_NODE_ONE_OFFS_INVENTORY_INCONSISTENCY),
                    "Patch {1} (bugs: {2}) of the local home ''{3}'' is not installed in the home on node ''{0}''."},
            {ResourceKey.value(CommonErrorCode.REMOTE_NODE_ONE_OFFS_INVENTORY_INCONSISTENCY),
                    "Patch {1} (bugs: {2}) of the home on node ''{0}'' is not installed in the local home ''{3}''."},
            {ResourceKey.value(CommonErrorCode.INSTALL_COMMON_PILOT_EXCEPTION),
                    "The job engine failed to run the job."},
    };

    /**
     * Supplies the key/message table to ApplicationResourceBundle.
     */
    protected Object[][] getData() {
        return contents;
    }
}
