package com.elsatia.safehousevoting.utils;

/**
 * PREF_STORAGE names the store; the two keys name entries inside it.
 */
public class PreferenceFileds {

    /**
     * Shared Preference Settings
     */

    //Memory
    public  static String KEY_PREF_MEMORY = "memory";
    //Token
    public  static String KEY_PREF_TOKEN = "token";
    //Store Name
    public static String PREF_STORAGE = "safehouservoting";


}
