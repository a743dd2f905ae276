/*
 * Holds the app's custom permission name as a constant.
 */
package com.beldavan.numberplace;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.beldavan.numberplace.permission.C2D_MESSAGE";
    }
}
