package de.torvaro.app;

public final class Manifest {
    public static final class permission {
        /**
         * Fully qualified permission name, this package plus the C2D_MESSAGE suffix.
         */
        public static final String C2D_MESSAGE = "de.torvaro.app.permission.C2D_MESSAGE";
    }
}
