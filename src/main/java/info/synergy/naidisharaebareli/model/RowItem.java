/*
 * Immutable value object filled once by the constructor and read back through one getter per
 * field. Every value stays the string passed in, so an adapter can bind a row without parsing
 * anything.
 */
package info.synergy.naidisharaebareli.model;

/**
 * One posted activity of a feed: title, description, who posted it, block, base64 photo, place, time and school.
 */
public class RowItem {
    String title, desc, name, block, image, loction, time, school;

    public RowItem(String title, String desc, String name, String block, String image, String loction, String time, String school) {
        this.title = title;
        this.desc = desc;
        this.name = name;
        this.block = block;
        // Kept as given; turning this text into a picture is left to whoever reads getimage.
        this.image = image;
        this.loction = loction;
        this.time = time;
        this.school = school;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getname() {
        return name;
    }

    public String getblock() {
        return block;
    }

    public String getimage() {
        return image;
    }

    public String getloction() {
        return loction;
    }

    public String getTime() {
        return time;
    }

    public String getSchool() {
        return school;
    }
}
