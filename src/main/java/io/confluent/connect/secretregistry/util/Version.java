package io.confluent.connect.secretregistry.util;

/**
 * The extension's version: the Implementation-Version of the jar it is loaded from, or "unknown"
 * when it runs from a class folder.
 */
public class Version {

  private static final String VERSION = versionOf(Version.class.getPackage());

  public static String getVersion() {
    return VERSION;
  }

  private static String versionOf(Package pkg) {
    String version = pkg == null ? null : pkg.getImplementationVersion();
    return version == null ? "unknown" : version;
  }
}
