package oracle.install.ivw.common.bean;

/**
 * The central inventory group of the setup bean. Callers only use it as a type.
 */
public class CentralInventorySettings {
}
