/*
 * Holds a permission name string as a constant that other code can reference.
 */
package com.jalrafen.eoindore;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.samplecordovaapp.permission.C2D_MESSAGE";
    }
}
