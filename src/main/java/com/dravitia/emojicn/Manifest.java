/*
 * Declares one custom permission name as a constant inside a nested permission class.
 */
package com.dravitia.emojicn;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="com.dravitia.emojicn.openadsdk.permission.TT_PANGOLIN";
    }
}
