/*
 * Immutable holder for one quote row: its text, author name, date, id, visibility flag and like
 * value, all strings. getTitle returns the quote text, so callers read the thought through that
 * getter.
 */
package info.synergy.naidisharaebareli.model;

public class Quto_helper {
    String thought, name, date, qid, visible, like;

    public Quto_helper(String thought, String name, String date, String qid, String visible, String like) {
        this.thought = thought;
        this.name = name;
        this.date = date;
        this.qid = qid;
        this.visible = visible;
        this.like = like;
    }

    public String getTitle() {
        return thought;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getQID() {
        return qid;
    }

    public String getvisible() {
        return visible;
    }

    public String getLike() {
        return like;
    }
}
