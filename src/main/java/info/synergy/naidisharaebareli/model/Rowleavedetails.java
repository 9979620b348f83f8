/*
 * Holds one leave row: teacher name, school name, remark and leave type, each with a getter and a
 * setter. toString returns only the teacher name, so any widget that renders items with toString
 * shows that name.
 */
package info.synergy.naidisharaebareli.model;

public class Rowleavedetails {
	private String tech_name;
	private String school_name;
	private String tech_remark;
	private String ltype;

	

    public Rowleavedetails(String tech_name, String school_name, String tech_remark, String ltype) {
        this.tech_name = tech_name;
        this.school_name = school_name;
        this.tech_remark = tech_remark;
        this.ltype = ltype;
    }

    public String getTechname() {
		return tech_name;
	}
	public void setTechname(String tech_name) {
		this.tech_name = tech_name;
	}
	
	public String getSchname() {
		return school_name;
	}
	public void setSchname(String school_name) {
		this.school_name = school_name;
	}
    public String getremark() {
        return tech_remark;
    }
    public void setremark(String tech_remark) {
        this.tech_remark = tech_remark;
    }
	
	public String getleavetype() {
		return ltype;
	}
	public void setleavetype(String ltype) {
		this.ltype = ltype;
	}
	
	/**
	 * Returns tech_name as it stands, including null if null was stored.
	 */
	@Override
	public String toString() {
		return tech_name;
	}


}
