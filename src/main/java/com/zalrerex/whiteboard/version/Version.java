/*
 * Holds the version name as a static string that is not final.
 */
package com.zalrerex.whiteboard.version;

public class Version {
  public static String   versionName            ="1.1.7.20220805";
}
