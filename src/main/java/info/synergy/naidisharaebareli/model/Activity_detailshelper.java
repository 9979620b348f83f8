/*
 * Holds one activity detail entry of seven strings, each of which can be read and replaced through
 * a getter and setter pair. toString returns only the title, so anything that renders this object
 * through toString shows just that field.
 */
package info.synergy.naidisharaebareli.model;

public class Activity_detailshelper {

    private String title;
    private String desc;
    private String tname;
    private String posttime;
    private String act_name;
    private String loction;
    private String tran_number;

    /**
     * Parameter order is tran_number, tname, act_name, title, desc, posttime, loction, which
     * matches neither the field order nor the assignment order. All parameters are strings, so a
     * swap goes unnoticed.
     */
    public Activity_detailshelper(String tran_number, String tname,String act_name,String title,String desc,String posttime, String loction) {
        this.title = title;
        this.desc = desc;
        this.tran_number = tran_number;
        this.tname = tname;
        this.act_name = act_name;
        this.loction = loction;
        this.posttime = posttime;

    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String gettname() {
        return tname;
    }

    public void settname(String tname) {
        this.tname = tname;
    }

    public String getPostTime() {
        return posttime;
    }

    public void setPostTime(String posttime) {
        this.posttime = posttime;
    }

    public String getactname() {
        return act_name;
    }

    public void setactname(String act_name) {
        this.act_name = act_name;
    }

    public String getloction() {
        return loction;
    }

    public void setloction(String loction) {
        this.loction = loction;
    }

    public String gettran() {
        return tran_number;
    }

    public void settran(String tran_number) {
        this.tran_number = tran_number;
    }

    /**
     * Returns null when title is null.
     */
    @Override
    public  String toString(){
        return title;
    }
}
