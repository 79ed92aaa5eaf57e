package oracle.install.ivw.common.bean;

/**
 * The patch install group of the setup bean. Callers only use it as a type.
 */
public class PatchInstallSettings {
}
