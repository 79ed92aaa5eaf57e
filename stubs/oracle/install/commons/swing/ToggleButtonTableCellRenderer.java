// Stand-in for the installer framework's table renderer that shows Boolean cells with a check box,
// disabled where the cell cannot be edited.
package oracle.install.commons.swing;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ToggleButtonTableCellRenderer implements TableCellRenderer {
    private final JCheckBox checkBox;

    public ToggleButtonTableCellRenderer(JCheckBox checkBox) {
        this.checkBox = checkBox;
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        checkBox.setSelected(Boolean.TRUE.equals(value));
        checkBox.setEnabled(table.isCellEditable(row, column));
        checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return checkBox;
    }
}
