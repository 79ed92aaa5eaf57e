package oracle.install.ivw.common.bean;

/**
 * The root script configuration group of the setup bean. Callers only create it.
 */
public class RootConfigurationSettings {
}
