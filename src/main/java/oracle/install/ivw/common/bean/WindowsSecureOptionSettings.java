package oracle.install.ivw.common.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The Windows home user choice: decline a secure user, use a virtual account, or name a user and
 * its password. The password is kept out of JSON.
 */
public class WindowsSecureOptionSettings {

    private boolean declineOption;
    private boolean virtualUser;
    private String userName;
    private String password;

    public boolean isDeclineOption() {
        return declineOption;
    }

    public void setDeclineOption(boolean declineOption) {
        this.declineOption = declineOption;
    }

    public boolean isVirtualUser() {
        return virtualUser;
    }

    public void setVirtualUser(boolean virtualUser) {
        this.virtualUser = virtualUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonIgnore
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
