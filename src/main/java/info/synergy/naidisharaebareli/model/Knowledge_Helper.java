/*
 * Holds one knowledge entry as six strings, all fixed by the constructor except the like count,
 * which setLike can replace later.
 */
package info.synergy.naidisharaebareli.model;

public class Knowledge_Helper {
    /**
     * These fields are package-private, so other classes in this package can read or change them
     * directly without going through the getters.
     */
    String k_content,k_date,status,tran_id,title,like_count;
    public Knowledge_Helper(String k_content, String k_date, String status, String tran_id, String title, String like_count) {
        this.k_content = k_content;
        this.k_date = k_date;
        this.status = status;
        this.tran_id = tran_id;
        this.title = title;
        this.like_count = like_count;
    }

    /**
     * Returns the like count as a String, not a number, so callers must parse it before doing any
     * arithmetic.
     */
    public String getLike() {
        return like_count;
    }

    public void setLike(String like_count) {
        this.like_count = like_count;
    }

    public String getK_content() {
        return k_content;
    }

    public String getK_date() {
        return k_date;
    }

    public String getStatus() {
        return status;
    }

    public String getTran_id() {
        return tran_id;
    }

    public String getTitle() {
        return title;
    }
}
