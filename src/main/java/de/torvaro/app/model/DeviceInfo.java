/*
 * Bundles operating system, app build and device identification values in a single immutable
 * object, set once through one constructor.
 */
package de.torvaro.app.model;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceInfo {


  /**
   * The fields are package-private with no accessors, so nothing in this class reads them back.
   */
  final String OS;
  final String FULL_APP_VERSION_CODE;
  final String OS_VERSION;
  final String BRAND;
  final String PHONE_MODEL;
  final String PACKAGE_NAME;
  final String APP_VERSION_NAME;
  final int APP_BUILD_NUMBER;
  final String APPSFLYER_ID;
  final String FINGERPRINT;
  final String DEVICEID;
  final String INSTANCEID;
  final String DEVICE;
  final String PRODUCT;
  final String MANUFACTURER;
  final String HARDWARE;
  final HashMap<String, String> LANGUAGES;
  final HashMap<String, ArrayList<String>> ALGORITHMS;
  final int OSS;


  /**
   * Arguments map onto fields strictly by position, and most of them are Strings, so swapping two
   * compiles silently and stores values under the wrong names. The two maps are kept by reference,
   * not copied, so later changes by the caller show through.
   */
  public DeviceInfo(String aOS, String aFULL_APP_VERSION_CODE, String aOS_VERSION, String aBRAND, String aPHONE_MODEL, String aPACKAGE_NAME, String aAPP_VERSION_NAME, int aAPP_BUILD_NUMBER, String aAPPSFLYER_ID, String aFINGERPRINT, String aDEVICEID, String aINSTANCEID, String aDEVICE, String aPRODUCT, String aMANUFACTURER, String aHARDWARE, HashMap<String, String> aLANGUAGES, HashMap<String, ArrayList<String>> aALGORITHMS, int aOSS) {
    OS = aOS;
    FULL_APP_VERSION_CODE = aFULL_APP_VERSION_CODE;
    OS_VERSION = aOS_VERSION;
    BRAND = aBRAND;
    PHONE_MODEL = aPHONE_MODEL;
    PACKAGE_NAME = aPACKAGE_NAME;
    APP_VERSION_NAME = aAPP_VERSION_NAME;
    APP_BUILD_NUMBER = aAPP_BUILD_NUMBER;
    APPSFLYER_ID = aAPPSFLYER_ID;
    FINGERPRINT = aFINGERPRINT;
    DEVICEID = aDEVICEID;
    INSTANCEID = aINSTANCEID;
    DEVICE = aDEVICE;
    PRODUCT = aPRODUCT;
    MANUFACTURER = aMANUFACTURER;
    HARDWARE = aHARDWARE;
    LANGUAGES = aLANGUAGES;
    ALGORITHMS = aALGORITHMS;
    OSS = aOSS;
  }
}
