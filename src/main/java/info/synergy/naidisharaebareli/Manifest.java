/*
 * Holds custom permission name strings for this package as constants.
 */
package info.synergy.naidisharaebareli;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "info.synergy.naidisharaebareli.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "info.synergy.naidisharaebareli.permission.MAPS_RECEIVE";
  }
}
