/*
 * Holds one activity entry's code, title, description and image string. The constructor fills
 * these fields and the getters read them back; the class has no setters.
 */
package info.synergy.naidisharaebareli.model;

public class OpenAct_Helper {
    String act_code,act_desc,act_title,image;

    /**
     * Arguments come in the order code, description, title, image.
     */
    public OpenAct_Helper(String act_code, String act_desc, String act_title, String image) {
        this.act_code = act_code;
        this.act_desc = act_desc;
        this.act_title = act_title;
        this.image = image;
    }

    public String getimage() {
        return image;
    }

    public String getACTcode() {
        return act_code;
    }

    public String getACTtitle() {
        return act_title;
    }

    public String getACTdesc() {
        return act_desc;
    }
}
