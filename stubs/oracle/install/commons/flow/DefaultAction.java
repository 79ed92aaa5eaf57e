// Stand-in for the installer framework's flow action: a step run with the flow's context.
package oracle.install.commons.flow;

public abstract class DefaultAction {
    public void execute(FlowContext flowContext) {
    }
}
