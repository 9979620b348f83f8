/*
 * Carries one image as raw bytes, with its type, transaction id and activity code, all set once
 * through the constructor.
 */
package info.synergy.naidisharaebareli.model;

public class Image_Helper {
    String tran_id;
    String image_type;
    byte[] image_value;
    String activity_code;

    public Image_Helper(String tran_id, String image_type, byte[] image_value, String activity_code) {
        this.tran_id = tran_id;
        this.image_type = image_type;
        this.image_value = image_value;
        this.activity_code = activity_code;
    }

    public String getTran_id() {
        return tran_id;
    }

    public String getImage_type() {
        return image_type;
    }

    /**
     * Returns the same array reference the constructor stored, so a change made through it shows
     * up in this object.
     */
    public byte[] getImage_value() {
        return image_value;
    }

    public String getActivity_code() {
        return activity_code;
    }
}
