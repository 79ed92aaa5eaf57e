// Stand-in for the installer framework's Swing helper: sets a button text in which '&' marks the
// mnemonic letter.
package oracle.install.commons.swing;

import javax.swing.JButton;

public class SwingUtils {
    public static void setText(JButton button, String text) {
        int i = text.indexOf('&');
        if (i >= 0 && i + 1 < text.length()) {
            button.setText(text.substring(0, i) + text.substring(i + 1));
            button.setMnemonic(text.charAt(i + 1));
        } else {
            button.setText(text);
        }
    }
}
