/*
 * Stand-in for QuadFlask's colorpicker library (not served by the registry): only the wheel types,
 * which the stand-in dialog takes and ignores.
 */
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
