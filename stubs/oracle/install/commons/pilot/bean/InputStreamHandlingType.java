// Stand-in for the installer job engine's ways of feeding a command's standard input.
package oracle.install.commons.pilot.bean;

public enum InputStreamHandlingType {
    DIRECT_FLUSH, MATCH_PROMPT_FLUSH
}
