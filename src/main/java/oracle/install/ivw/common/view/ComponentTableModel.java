/*
 * Presents the visible install components as a two-column Swing table, with a selection checkbox
 * and a name per row; checkbox edits are written straight back to the component.
 */
package oracle.install.ivw.common.view;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import oracle.install.commons.base.util.InstallComponent;

/**
 * One row per visible component: column 0 is its selection (editable only when the component is
 * enabled for selection), column 1 its name.
 */
public class ComponentTableModel extends AbstractTableModel {

	/**
	 * A filtered list of its own; row numbers index into it, not into the caller's list.
	 */
	private List<InstallComponent> components;
	/**
	 * Null until setColumnNames is called, so headers fall back to AbstractTableModel's default
	 * letters.
	 */
	private String[] columnNames;

	public ComponentTableModel(List<InstallComponent> components) {
		setComponents(components);
	}

	public void setComponents(List<InstallComponent> components) {
		// Visibility is read only here; a component whose visibility changes later is not shown or
		// hidden until the list is set again.
		this.components = components.stream().filter(InstallComponent::isVisible).toList();
		fireTableDataChanged();
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
		// Signals a structure change because the headers, not just the cells, changed.
		fireTableStructureChanged();
	}

	@Override
	public String getColumnName(int column) {
		return columnNames != null ? columnNames[column] : super.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Boolean makes JTable draw column 0 as a checkbox.
		return column == 0 ? Boolean.class : String.class;
	}

	public int getRowCount() {
		return components.size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0 && components.get(row).isEnabledForSelection();
	}

	public Object getValueAt(int row, int column) {
		InstallComponent component = components.get(row);
		return column == 0 ? (Object) component.isSelected() : component.getName();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			// Edits to the name column are ignored; the value must be a Boolean.
			components.get(row).setSelected((Boolean) value);
			fireTableCellUpdated(row, column);
		}
	}
}
