/*
 * Holds one teacher's code, name, designation, notice text and leave status as strings. The
 * constructor sets them, and getter and setter pairs read or replace them. The accessor names
 * differ from the fields: getTNotifi returns tnotice and getonLeave returns leavestatus.
 */
package info.synergy.naidisharaebareli.adapter;

public class Teachers {
    //private variables
    private String tcode;
    private String tname;
    private String tdesg;
    private String tnotice;
    private String leavestatus;


    public Teachers(String tcode, String tname, String tdesg, String tnotice,String leavestatus){

        this. tcode=tcode;
        this.tname=tname;
        this.tdesg=tdesg;
        this.tnotice=tnotice;
        this.leavestatus=leavestatus;
    }

    public String getTcode() {
        return tcode;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public String getTName() {
        return tname;
    }

    public void setTName(String tname) {
        this.tname =tname;
    }


    public String getTDesg() {
        return tdesg;
    }

    public void setTDesg(String tdesg) {
        this.tdesg = tdesg;
    }

    public String getTNotifi() {
        return tnotice;
    }

    public void setTNotifi(String tnotice) {
        this.tnotice = tnotice;
    }


    public String getonLeave() {
        return leavestatus;
    }

    public void setonLeave(String leavestatus) {
        this.leavestatus = leavestatus;
    }


    /**
     * Returns only the name, so an ArrayAdapter of Teachers displays each teacher by name. The
     * result is null if no name was given.
     */
    @Override
    public String toString() {
        return tname;
    }
}
