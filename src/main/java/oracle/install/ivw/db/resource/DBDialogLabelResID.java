/*
 * Supplies prompt texts for five passwords (sys, system, pdbadmin, sudo, root), each with a normal
 * and a static-mode prompt, ten rows in all.
 */
package oracle.install.ivw.db.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * Password prompts read by PasswordVariable as "<tagID>.prompt" and, in static mode,
 * "<tagID>.static.prompt".
 */
public class DBDialogLabelResID extends ApplicationResourceBundle {

    /**
     * Keys pair as <tagID>.prompt and <tagID>.static.prompt, so a new password tag needs both
     * rows; each text ends in a space so the typed input follows on the same line.
     */
    static final Object[][] contents = {
            {"oracle_install_db_sys_password.prompt", "Enter the SYS password: "},
            {"oracle_install_db_sys_password.static.prompt", "Enter the SYS password (static): "},
            {"oracle_install_db_system_password.prompt", "Enter the SYSTEM password: "},
            {"oracle_install_db_system_password.static.prompt", "Enter the SYSTEM password (static): "},
            {"oracle_install_db_pdbadmin_password.prompt", "Enter the PDBADMIN password: "},
            {"oracle_install_db_pdbadmin_password.static.prompt", "Enter the PDBADMIN password (static): "},
            {"oracle_install_db_sudoPassword.prompt", "Enter the sudo password: "},
            {"oracle_install_db_sudoPassword.static.prompt", "Enter the sudo password (static): "},
            {"oracle_install_db_rootPassword.prompt", "Enter the root password: "},
            {"oracle_install_db_rootPassword.static.prompt", "Enter the root password (static): "},
    };

    /**
     * Hands the key and text table to ApplicationResourceBundle.
     */
    protected Object[][] getData() {
        return contents;
    }
}
