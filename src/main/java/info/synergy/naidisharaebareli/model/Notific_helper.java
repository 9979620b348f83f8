/*
 * Immutable holder for one notification's title, message and date, all kept exactly as the strings
 * given to the constructor.
 */
package info.synergy.naidisharaebareli.model;

public class Notific_helper {
    String title, msg, date;

    public Notific_helper(String title, String msg, String date) {
        this.title = title;
        this.msg = msg;
        this.date = date;
    }

    public String gettitle() {
        return title;
    }

    public String getmsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }
}
