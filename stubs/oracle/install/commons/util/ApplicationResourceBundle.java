// Stand-in for the installer framework's bundle base class: a ListResourceBundle whose rows
// come from the subclass's getData().
package oracle.install.commons.util;

import java.util.ListResourceBundle;

public abstract class ApplicationResourceBundle extends ListResourceBundle {
    protected abstract Object[][] getData();

    @Override
    protected Object[][] getContents() {
        return getData();
    }
}
