/*
 * Declares one custom permission name, prefixed with the application id.
 */
package com.fenvatia.game;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fifun.tcxz.an.permission.C2D_MESSAGE";
    }
}
