/*
 * Pairs a holiday date string with its description, both fixed at construction and read through
 * gethdate and gethdesc.
 */
package info.synergy.naidisharaebareli.model;

public class HolidayHelper {

    private String date;
    private String desc;



    public HolidayHelper(String date, String desc) {
        this.date = date;
        this.desc = desc;



    }


    public String gethdate() {

        return date;

    }

    public String gethdesc(){

        return desc;
    }


}
