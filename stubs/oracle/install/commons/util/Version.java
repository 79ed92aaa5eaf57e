// Stand-in for the installer framework's version: a dotted number such as 12.1.0.2, compared
// part by part (missing parts count as 0).
package oracle.install.commons.util;

public class Version implements Comparable<Version> {
    private final String text;
    private final int[] parts;

    public Version(String text) {
        this.text = text;
        String[] split = text.split("\\.");
        parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            parts[i] = Integer.parseInt(split[i]);
        }
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int c = Integer.compare(i < parts.length ? parts[i] : 0,
                    i < other.parts.length ? other.parts[i] : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
