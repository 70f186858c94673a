package de.torvaro.app;

public final class Manifest {
    public static final class permission {
        /**
         * Fully qualified permission name, this package plus the C2D_MESSAGE suffix.
         */
        public static final String C2D_MESSAGE = "de.torvaro.app.permission.C2D_MESSAGE";
        /**
         * Held by this app alone; its receivers of app-internal broadcasts ask it of the sender.
         */
        public static final String INTERNAL_BROADCAST = "de.torvaro.app.permission.INTERNAL_BROADCAST";
    }
}
