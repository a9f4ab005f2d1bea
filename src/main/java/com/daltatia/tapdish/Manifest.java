/*
 * Holds the custom permission name string for the com.daltatia.tapdish package.
 */
package com.daltatia.tapdish;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.daltatia.tapdish.permission.C2D_MESSAGE";
    }
}
