/*
 * Holds a leave type's numeric id, code and name, all changeable through setters.
 */
package info.synergy.naidisharaebareli.model;

public class Leave_type {
    int id;
    String leaveCode, leaveName;

    /**
     * Starts the code and name as empty strings rather than null; id keeps the int default 0.
     */
    public Leave_type() {
        leaveCode = "";
        leaveName = "";
    }

    /**
     * Leaves id at 0 as well, so call setId when the id is known.
     */
    public Leave_type(String leaveCode, String leaveName) {
        this.leaveCode = leaveCode;
        this.leaveName = leaveName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getleaveCode() {
        return leaveCode;
    }

    public void setleaveCode(String leaveCode) {
        this.leaveCode = leaveCode;
    }

    public String getleaveName() {
        return leaveName;
    }

    public void setleaveName(String leaveName) {
        this.leaveName = leaveName;
    }
}
