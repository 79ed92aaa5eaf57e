/*
 * Drives ComponentSelectionPane and ComponentTableModel through their Swing parts, found by
 * walking the container tree. ComponentConfigSource reads either a file or literal text, one
 * component per line with four |-separated fields. The assertions show that the second field hides
 * a component when false and the third makes its check box fixed when false. They also show that
 * the fourth is the selection restored by Reset defaults. Buttons are found by their exact label
 * and pressed with doClick, and the table is checked row by row.
 */
package oracle.install.ivw.common.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.base.util.ComponentConfigSource;
import oracle.install.commons.base.util.InstallComponent;

class ComponentSelectionPaneTest {

    /**
     * Depth-first search that also descends into matching containers. Results come in tree order,
     * so get(0) is the first table found.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> out) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) out.add(type.cast(k));
            if (k instanceof Container ct) find(ct, type, out);
        }
        return out;
    }

    /**
     * orElseThrow fails the test if no button has exactly that label.
     */
    private static JButton button(ComponentSelectionPane pane, String text) {
        return find(pane, JButton.class, new ArrayList<>()).stream()
                .filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    /**
     * Column 0 holds each row's selection check box and column 1 its name.
     */
    private static List<Object> column0(JTable t) {
        List<Object> l = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) l.add(t.getValueAt(r, 0));
        return l;
    }

    @Test
    void buttonsSelectResetAndFinish(@TempDir File dir) throws Exception {
        File f = new File(dir, "comps.txt");
        // The "#" line and the blank line are skipped and H is hidden, so the table shows A, B and
        // C in file order.
        Files.writeString(f.toPath(), "# comps\nA|true|true|true\nB|true|false|true\n\nH|false|true|false\nC|true|true|false\n");
        ComponentSelectionPane pane = new ComponentSelectionPane(new ComponentConfigSource(f));
        JTable table = find(pane, JTable.class, new ArrayList<>()).get(0);
        assertEquals(List.of("A", "B", "C"), List.of(table.getValueAt(0, 1), table.getValueAt(1, 1), table.getValueAt(2, 1)));
        assertEquals("Name", table.getColumnName(1));
        assertEquals(KeyEvent.VK_S, button(pane, "Select all").getMnemonic());
        assertEquals(KeyEvent.VK_R, button(pane, "Reset defaults").getMnemonic());
        JButton ok = button(pane, "OK"), cancel = button(pane, "Cancel");
        // OK and Cancel stay hidden until finish listeners are added.
        assertFalse(ok.isVisible() || cancel.isVisible());

        button(pane, "Deselect all").doClick();
        // B's third field is false, so its box is fixed and keeps its value when all are
        // deselected.
        assertEquals(List.of(false, true, false), column0(table));
        button(pane, "Select all").doClick();
        assertEquals(List.of(true, true, true), column0(table));
        button(pane, "Reset defaults").doClick();
        // Reset restores each line's fourth field: true, true and false.
        assertEquals(List.of(true, true, false), column0(table));

        List<String> heard = new ArrayList<>();
        // A null third listener is accepted. Adding the listeners shows both buttons, and each
        // button fires only its own listener.
        pane.addFinishActionListeners(e -> heard.add("ok"), e -> heard.add("cancel"), null);
        assertTrue(ok.isVisible() && cancel.isVisible());
        ok.doClick();
        cancel.doClick();
        assertEquals(List.of("ok", "cancel"), heard);
    }

    @Test
    void secondSourceAddsAndNewSourceRefreshes() {
        ComponentSelectionPane pane = new ComponentSelectionPane(
                new ComponentConfigSource("A|true|true|false"), new ComponentConfigSource("W|true|true|false\nX|false|true|true"));
        JTable table = find(pane, JTable.class, new ArrayList<>()).get(0);
        assertEquals(2, table.getRowCount());
        button(pane, "Select all").doClick();
        assertEquals(List.of(true, true), column0(table));
        button(pane, "Reset defaults").doClick();
        // Both A and W have false as their default selection.
        assertEquals(List.of(false, false), column0(table));
        assertEquals("W", table.getValueAt(1, 1));

        // The new source replaces the rows rather than adding to them: exactly N, M and O remain.
        pane.setConfigSource(new ComponentConfigSource("N|true|false|true\nM|true|true|false\nO|true|true|false"));
        assertEquals(3, table.getRowCount());
        assertEquals("M", table.getValueAt(1, 1));
    }

    @Test
    void modelRules() {
        InstallComponent on = new InstallComponent("on", true, true, false);
        InstallComponent fixed = new InstallComponent("fixed", true, false, true);
        InstallComponent hidden = new InstallComponent("hidden", false, true, false);
        // The hidden component is dropped, so row 0 is "on" and row 1 is "fixed", in list order.
        ComponentTableModel m = new ComponentTableModel(List.of(hidden, on, fixed));
        assertEquals(2, m.getRowCount());
        assertEquals(Boolean.class, m.getColumnClass(0));
        assertTrue(m.isCellEditable(0, 0));
        // The fixed row's box cannot be edited, and the name column is never editable.
        assertFalse(m.isCellEditable(1, 0) || m.isCellEditable(0, 1));
        // Writing a cell sets the selection on the InstallComponent object itself.
        m.setValueAt(true, 0, 0);
        assertTrue(on.isSelected());
        assertEquals(true, m.getValueAt(0, 0));
        assertEquals("fixed", m.getValueAt(1, 1));

        List<TableModelEvent> events = new ArrayList<>();
        m.addTableModelListener(events::add);
        // Replacing the component list fires exactly one model event.
        m.setComponents(List.of(fixed));
        assertEquals(1, m.getRowCount());
        assertEquals("fixed", m.getValueAt(0, 1));
        assertEquals(1, events.size());
    }
}
