package info.synergy.naidisharaebareli.model;

/**
 * A shared activity of the monthly feed: the same fields as RowItem.
 */
public class RowItemMonthly extends RowItem {

    public RowItemMonthly(String title, String desc, String name, String block, String image,
            String loction, String time, String school) {
        super(title, desc, name, block, image, loction, time, school);
    }
}
