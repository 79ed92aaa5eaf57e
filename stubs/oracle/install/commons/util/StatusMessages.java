// Stand-in for the installer framework's message collection: an ordered list of messages.
package oracle.install.commons.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatusMessages<T> implements Iterable<T> {
    private final List<T> messages = new ArrayList<>();

    public boolean add(T message) {
        return messages.add(message);
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    public int size() {
        return messages.size();
    }

    @Override
    public Iterator<T> iterator() {
        return messages.iterator();
    }
}
