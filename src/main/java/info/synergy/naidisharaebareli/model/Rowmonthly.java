/*
 * Immutable holder for one monthly activity row, set only by its constructor. The date and state
 * stay strings, so any comparison or check on them happens in the code that reads getmdate and
 * getstate.
 */
package info.synergy.naidisharaebareli.model;

/**
 * One monthly activity: title, description, code, scheduled date and its Valid state.
 */
public class Rowmonthly {
    String title, desc, code, mdate, state;

    public Rowmonthly(String title, String desc, String code, String mdate, String state) {
        this.title = title;
        this.desc = desc;
        this.code = code;
        this.mdate = mdate;
        this.state = state;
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

    public String getmdate() {
        return mdate;
    }

    public String getstate() {
        return state;
    }
}
