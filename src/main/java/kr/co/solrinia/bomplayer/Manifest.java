/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package kr.co.solrinia.bomplayer;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "kr.co.solrinia.bomplayer.permission.C2D_MESSAGE";
    }
}
