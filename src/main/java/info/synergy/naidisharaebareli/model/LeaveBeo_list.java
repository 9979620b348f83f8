/*
 * Holds one leave record as eight strings that are set once by the constructor and then only read
 * through getters, with no setters.
 */
package info.synergy.naidisharaebareli.model;

public class LeaveBeo_list {
    /**
     * All fields are private and none has a setter, so each value is fixed once the constructor
     * returns.
     */
    private String xxxt_id, contact_no, emp_name, designation, block_name, leave_type, at_date, statuss;

    /**
     * Every parameter is a String, so swapping two arguments at a call site still compiles but
     * stores values in the wrong fields.
     */
    public LeaveBeo_list(String xxxt_id, String contact_no, String emp_name, String designation, String block_name, String leave_type, String at_date, String statuss) {
        this.xxxt_id = xxxt_id;
        this.contact_no = contact_no;
        this.emp_name = emp_name;
        this.designation = designation;
        this.block_name = block_name;
        this.leave_type = leave_type;
        this.at_date = at_date;
        this.statuss = statuss;
    }

    public String getBlock_name() {
        return block_name;
    }

    public String getAt_date() {
        return at_date;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getLeave_type() {
        return leave_type;
    }

    /**
     * Returns the status exactly as it was passed in; it is not checked against any set of allowed
     * values.
     */
    public String getStatuss() {
        return statuss;
    }

    public String getXxxt_id() {
        return xxxt_id;
    }
}
