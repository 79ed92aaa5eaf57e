package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * Labels of the common dialogs and job descriptions. '&' marks a button's mnemonic letter. The
 * callers' defaults end in '*', which flags text that did not come from this bundle.
 */
public class CommonDialogLabelResID extends ApplicationResourceBundle {

  private static final Object[][] contents =
    {
      { "ComponentSelectionPane.btnSlectAll.text", "&Select all" },
      { "ComponentSelectionPane.btnResetDefaults.text", "&Reset defaults" },
      { "ComponentSelectionPane.btnDeSlectAll.text", "Deselect all" },
      { "ComponentSelectionPane.btnOK.text", "OK" },
      { "ComponentSelectionPane.btnCancel.text", "Cancel" },
      { "ComponentSelectionPane.compTable.column.compName", "Name" },
      { "vcredToolJob.description", "Setup VC Redistributable" }
    };

  protected Object[][] getData()
  {
    return contents;
  }

}
