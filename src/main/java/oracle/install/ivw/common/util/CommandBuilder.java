/*
 * Assembles a command from a base command and an ordered list of option tokens. It renders the
 * result either as one space-joined string or as an argument list. The plain build methods emit
 * the tokens exactly as they were added, while the masked variants replace the values of options
 * whose names look like passwords. reset empties the tokens but keeps the base command, so one
 * builder can be refilled.
 */
package oracle.install.ivw.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandBuilder {
    private String baseCommand;
    /**
     * Flat token list: addOption adds the name and the value as two tokens, while the legacy,
     * custom and flag adders each add one token. The masked builders depend on this layout.
     */
    private List<String> options;

    public CommandBuilder(String baseCommand) {
        this.baseCommand = baseCommand;
        this.options = new ArrayList<>();
    }

    public void addOption(String option, String value) {
        options.add(option);
        options.add(value);
    }

    public void addLegacyOption(String option, String value) {
        options.add(option + "=" + value);
    }

    public void addFlag(String flag) {
        options.add(flag);
    }

    public void addOptions(List<String> options) {
        this.options.addAll(options);
    }

    public void addCustomOption(String prefix, String option, String separator, String value) {
        options.add(prefix + option + separator + value);
    }

    public void addCustomFlag(String prefix, String flag) {
        options.add(prefix + flag);
    }

    public CommandBuilder reset() {
        options.clear();
        return this;
    }

    public String buildMasked() {
        StringBuilder command = new StringBuilder(baseCommand);
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            // Example with base "dbca": addOption("-sysPassword","s3") then
            // addLegacyOption("-pwd","x") yields "dbca -sysPassword ****** -pwd=******". A
            // matching token without '=' is taken to be followed by its value token, which is
            // skipped.
            if (isSensitiveOption(option)) {
                int separatorIndex = option.indexOf('=');
                if (separatorIndex >= 0) {
                    // Legacy form carries its value after '='
                    command.append(" ").append(option, 0, separatorIndex + 1).append("******");
                } else {
                    command.append(" ").append(option).append(" ******");
                    i++;  // Skip the next option as it is the masked value
                }
            } else {
                command.append(" ").append(option);
            }
        }
        return command.toString();
    }

    public List<String> buildAsListMasked() {
        List<String> command = new ArrayList<>();
        command.add(baseCommand);
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            if (isSensitiveOption(option)) {
                int separatorIndex = option.indexOf('=');
                if (separatorIndex >= 0) {
                    // Legacy form carries its value after '='
                    command.add(option.substring(0, separatorIndex + 1) + "******");
                } else {
                    command.add(option);  // Add the flag
                    command.add("******");  // Add the masked value
                    i++;  // Skip the next option as it is the masked value
                }
            } else {
                command.add(option);
            }
        }
        return command;
    }

    private boolean isSensitiveOption(String option) {
        // Matches password, pwd or secret in any case when followed by '=', whitespace or the end
        // of the token. So "-dbPassword" and "-pwd=x" match, but "-passwordFile" does not.
        String regex = "(?i)(password|pwd|secret)(=|\\s|$)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(option);
        return matcher.find();
    }

    /**
     * Unmasked output, so any secret values appear verbatim.
     */
    public String build() {
        StringBuilder command = new StringBuilder(baseCommand);
        for (String option : options) {
            command.append(" ").append(option);
        }
        return command.toString();
    }

    /**
     * Returns a new list on each call, with each value as its own element, so a caller can change
     * it without affecting the builder.
     */
    public List<String> buildAsList() {
        List<String> command = new ArrayList<>();
        command.add(baseCommand);
        command.addAll(options);
        return command;
    }
}
