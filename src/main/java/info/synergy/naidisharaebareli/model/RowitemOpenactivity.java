/*
 * Immutable holder built by one constructor call; getCode returns the code string unchanged, and
 * all four values are read-only after construction.
 */
package info.synergy.naidisharaebareli.model;

/**
 * One open activity: title, description, code and base64 image.
 */
public class RowitemOpenactivity {
    String title, desc, code, imageId;

    public RowitemOpenactivity(String title, String desc, String code, String imageId) {
        this.title = title;
        this.desc = desc;
        this.code = code;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public String getImageId() {
        return imageId;
    }
}
