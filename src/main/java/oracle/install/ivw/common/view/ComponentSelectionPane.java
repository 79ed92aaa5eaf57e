/*
 * Shows a table of install components with a check box column, plus buttons to select all,
 * deselect all and reset to defaults, and optional OK and Cancel buttons. One or two config
 * sources go through ComponentConfigBuilder to build the shared componentBean. Its visible
 * components feed ComponentTableModel, which backs the JTable. The bean must be loaded before the
 * model is created. The model must exist before buildUI runs, because localize writes the column
 * names into it. Reset defaults, setConfigSource and the selection buttons all work on
 * componentBean and push its visible list back into the model.
 */
package oracle.install.ivw.common.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.install.commons.base.util.ComponentConfig;
import oracle.install.commons.base.util.ComponentConfigBuilder;
import oracle.install.commons.base.util.ComponentConfigSource;
import oracle.install.commons.base.util.InstallComponent;
import oracle.install.commons.swing.LayoutUtils;
import oracle.install.commons.swing.SwingUtils;
import oracle.install.commons.swing.ToggleButtonTableCellRenderer;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;

public class ComponentSelectionPane extends JPanel {

	/**
	 * Label texts come from this resource bundle by key; localize reads them after the buttons
	 * exist.
	 */
	private Resource resource = Application.
			getInstance().
			getResource("oracle.install.ivw.common.resource.CommonDialogLabelResID");

	private JTable compTable;
	private JButton btnResetDefaults;
	private JButton btnSlectAll;
	private JButton btnDeSlectAll;
	private JButton btnOK;
	private JButton btnCancel;
	private ComponentTableModel compTableModel;
	private ComponentConfigSource configSource;
	/**
	 * Non-null only for a pane built from two sources; it makes loadComponentBean merge both.
	 */
	private ComponentConfigSource configSource2;
	/**
	 * Shared by every loader and by the selection buttons; loaders replace it rather than update
	 * it.
	 */
	private ComponentConfig componentBean;

	public ComponentSelectionPane(ComponentConfigSource source) {
		super();
		setFocusable(true);
		configSource = source;
		// Must run before the model is created, which reads componentBean's visible components.
		loadComponentBean(false);
		compTableModel =
				new ComponentTableModel(componentBean.getVisibleComponents());
		// Comes after the model is assigned, since buildUI calls localize, which sets the model's
		// column names.
		buildUI();
	}

	public ComponentSelectionPane(ComponentConfigSource source1, ComponentConfigSource source2) {
		super();
		setFocusable(true);
		configSource = source1;
		configSource2 = source2;
		// This sets componentBean as a side effect. Reset defaults reloads both sources and merges
		// them again; setConfigSource replaces both with the one source it is given.
		mergeComponentBeans(source1, source2);
		compTableModel =
				new ComponentTableModel(componentBean.getVisibleComponents());
		buildUI();
	}


	private ComponentConfig mergeComponentBeans(ComponentConfigSource source1, ComponentConfigSource source2) {
		try {

			/* Load the first bean */
			ComponentConfigBuilder builder = ComponentConfigBuilder.getInstance();
			// componentBean is assigned here, so a failure loading the second source still leaves
			// the first one in place.
			componentBean = builder.getComponentBean(source1);

			/* Load second bean */
			ComponentConfigBuilder builder_win = ComponentConfigBuilder.getInstance();
			ComponentConfig componentBean_win = builder_win.getComponentBean(source2);

			// With no second bean, the result is just the first source's components.
			if (componentBean_win != null) {
				/* Add additional components from second bean into first bean */
				for (InstallComponent component : componentBean_win.getComponents()) {
					// Each component of the second bean is appended to the first; nothing here
					// drops duplicates.
					componentBean.addComponent(component);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The constructor ignores this return value and relies on the field being set.
		return componentBean;
	}

	public void setConfigSource(ComponentConfigSource source) {
		// Sources are compared by reference, so passing the current source again neither reloads
		// nor refreshes the table.
		if (source != configSource) {
			configSource = source;
			// Clearing the second source means later reloads, including reset defaults, use only
			// this one source.
			configSource2 = null;
			loadComponentBean(false);
			compTableModel.setComponents(componentBean.getVisibleComponents());
		}
	}

	/**
	 * If the builder throws, componentBean keeps its previous value, which is null on first use.
	 * A pane built from two sources loads the second one too and merges its components in.
	 */
	private ComponentConfig loadComponentBean(boolean reload) {
		try {
			ComponentConfigBuilder builder =
				ComponentConfigBuilder.getInstance();
			componentBean = builder.getComponentBean(configSource, reload);
			if (configSource2 != null) {
				// The result is discarded; mergeComponentBeans then fetches both sources again
				// with the one-argument call and replaces componentBean with the merged bean.
				builder.getComponentBean(configSource2, reload);
				mergeComponentBeans(configSource, configSource2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return componentBean;
	}

	private void buildUI() {
		compTable = new JTable();
		btnResetDefaults = new JButton();
		btnSlectAll = new JButton();
		btnOK = new JButton();
		btnCancel = new JButton();
		btnDeSlectAll = new JButton();
		JScrollPane scrollPane = new JScrollPane(compTable);

		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean selectAll =
						e.getActionCommand().equalsIgnoreCase("SelectAll");
				selectALLComponents(selectAll);
			}
		};
		btnSlectAll.setActionCommand("SelectAll");
		btnDeSlectAll.setActionCommand("De-SelectAll");
		btnSlectAll.addActionListener(listener);
		btnDeSlectAll.addActionListener(listener);
		btnResetDefaults.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Passes true so the builder is asked to reload the source instead of reusing the
				// loaded bean.
				loadComponentBean(true);
				// The model has to be given the new list explicitly; replacing componentBean alone
				// does not change the table.
				compTableModel.setComponents(componentBean.getVisibleComponents());
			}

		});

		setLayout(new GridBagLayout());
		LayoutUtils.addComponent(scrollPane, this, 0, 0, 5, 1, 1,
								 GridBagConstraints.NORTHWEST, 1d, 1d);
		LayoutUtils.addComponent(btnResetDefaults, this, 0, 1, 1, 1, 0,
								 GridBagConstraints.NORTHEAST, 1d, 0d);
		LayoutUtils.addComponent(btnSlectAll, this, 1, 1, 1, 1, 0,
								 GridBagConstraints.NORTHEAST, 0d, 0d);
		LayoutUtils.addComponent(btnDeSlectAll, this, 2, 1, 1, 1, 0,
								 GridBagConstraints.NORTHEAST, 0d, 0d);
		LayoutUtils.addComponent(btnOK, this, 3, 1, 1, 1, 0,
								 GridBagConstraints.NORTHEAST, 0d, 0d);
		LayoutUtils.addComponent(btnCancel, this, 4, 1, 1, 1, 0,
								 GridBagConstraints.NORTHEAST, 0d, 0d);
		localize();
		// Hidden until addFinishActionListeners attaches handlers and shows them.
		btnOK.setVisible(false);
		btnCancel.setVisible(false);
		compTable.setModel(compTableModel);
		compTable.setDefaultRenderer(Boolean.class,
									 new ToggleButtonTableCellRenderer(new JCheckBox()));
		// Column 0 is the Boolean check box column drawn by the renderer above, so it is kept
		// narrow.
		compTable.getColumnModel().getColumn(0).setMaxWidth(20);
		compTable.getTableHeader().setReorderingAllowed(false);
	}

	public ComponentConfig getComponentBean() {
		return componentBean;
	}

	/**
	 * Replaces only the field; the table model keeps showing the components it already holds.
	 */
	public void setComponentBean(ComponentConfig componentBean) {
		this.componentBean = componentBean;
	}

	private void selectALLComponents(boolean selectAll) {
		if (componentBean != null) {
			InstallComponent component = null;
			List<InstallComponent> compList =
				componentBean.getVisibleComponents();
			// Row i of the table is taken to be element i of the visible list, the same list the
			// model was last given.
			for (int i = 0; i < compList.size(); i++) {
				component = compList.get(i);
				// Rows that cannot be selected keep their state: with A enabled and B not, only
				// row 0 changes.
				if (component.isEnabledForSelection() &&
					component.isVisible())
					compTableModel.setValueAt(selectAll, i, 0);
			}
		}
	}

	/**
	 * Call once the pane sits in a dialog; it wires the handlers and makes OK and Cancel visible.
	 */
	public void addFinishActionListeners(ActionListener OKListener,
										 ActionListener CancelListener,
										 KeyListener keyListener) {
		btnOK.addActionListener(OKListener);
		btnCancel.addActionListener(CancelListener);
		this.addKeyListener(keyListener);
		btnOK.setVisible(true);
		btnCancel.setVisible(true);
	}

	public void localize() {
		String buttonText =
				resource.getString("ComponentSelectionPane.btnSlectAll.text",
											"&Select all*");
		SwingUtils.setText(btnSlectAll, buttonText);
		buttonText =
				resource.getString("ComponentSelectionPane.btnResetDefaults.text",
											"&Reset defaults*");
		SwingUtils.setText(btnResetDefaults, buttonText);
		
		buttonText =
				resource.getString("ComponentSelectionPane.btnDeSlectAll.text",
											"Deselect all*");
		SwingUtils.setText(btnDeSlectAll, buttonText);

		buttonText = resource.getString("ComponentSelectionPane.btnOK.text","OK*");
		SwingUtils.setText(btnOK, buttonText);
		buttonText =
				resource.getString("ComponentSelectionPane.btnCancel.text",
											"Cancel*");
		SwingUtils.setText(btnCancel, buttonText);
		// The check box column gets a blank header and the second column the component name label.
		compTableModel.setColumnNames(new String[] {
									  " ",
									  resource.
									  getString("ComponentSelectionPane.compTable.column.compName",
												"Name") });

	}
}
