// Stand-in for the installer framework's flow context, handed to flow actions.
package oracle.install.commons.flow;

public class FlowContext {
}
