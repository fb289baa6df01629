/*
 * Declares ShowImageAdpater as a class with no members.
 */
package com.elsatia.safehousevoting.adapter;

public class ShowImageAdpater {
}
