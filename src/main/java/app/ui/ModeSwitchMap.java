/*
 * Builds, once at class load, an int table sized by EditorType's constant count that maps ordinal
 * 0 to 1 and ordinal 1 to 2.
 */
package app.ui;

import app.edit.EditorType;

// Switch table over the ordinals of Mode.
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$app$mode$Mode;

    static {
        int[] iArr = new int[EditorType.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$mode$Mode = iArr;
    }
}
