package com.dpizarro.uipicker.library.picker;

/**
 * Stand-in for the PickerUI view of the uipicker library, which Maven Central does not serve. The
 * app only names the type.
 */
public class PickerUI {
}
