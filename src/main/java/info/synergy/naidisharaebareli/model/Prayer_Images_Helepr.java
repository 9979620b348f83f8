/*
 * Pairs an image name with a date string; the constructor sets both and read-only getters expose
 * them.
 */
package info.synergy.naidisharaebareli.model;

public class Prayer_Images_Helepr {
String images_name,date;

    public Prayer_Images_Helepr(String images_name, String date) {
        this.images_name = images_name;
        this.date = date;
    }

    public String getImages_name() {
        return images_name;
    }

    public String getDate() {
        return date;
    }
}
