/*
 * Holds a public static list of TabWiseElection entries that any code can read or replace.
 */
package com.elsatia.safehousevoting.utils;

import com.elsatia.safehousevoting.model.election.TabWiseElection;

import java.util.List;

public class TempData {

    public static List<TabWiseElection> _electionKeyList;
}
