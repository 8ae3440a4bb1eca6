package com.galnenia.EternalOfficial;

/**
 * Wrapper class for the constants found in the project's AndroidManifest.xml
 * file.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Must match the permission name declared in AndroidManifest.xml.
     */
    public static final String C2D_MESSAGE = "com.galnenia.EternalOfficial.permission.C2D_MESSAGE";
  }
}
