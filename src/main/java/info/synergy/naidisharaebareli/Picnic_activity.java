package info.synergy.naidisharaebareli;

/**
 * The "Picnic" open activity. It is posted the same way as every other activity.
 */
public class Picnic_activity extends ShareActivityNew {
}
