// Stand-in for the installer framework's password reader: reads from the console when there is
// one, else one line of standard input.
package oracle.install.commons.base.util;

import java.io.ByteArrayOutputStream;
import java.io.Console;
import java.io.IOException;

public class PasswordHelper {
    public static char[] getPassword(String prompt, boolean hidden) throws IOException {
        Console console = System.console();
        char[] password;
        if (console == null) {
            System.out.print(prompt);
            System.out.flush();
            password = readLine();
        } else if (hidden) {
            password = console.readPassword("%s", prompt);
        } else {
            String line = console.readLine("%s", prompt);
            password = line == null ? null : line.toCharArray();
        }
        if (password == null) {
            throw new IOException("End of input while reading a password");
        }
        return password;
    }

    // Byte by byte, so nothing past the line is taken from System.in.
    private static char[] readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = System.in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString().replace("\r", "").toCharArray();
    }
}
