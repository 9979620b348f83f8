/*
 * Holds one activity record as a set of strings, filled once through the constructor and read back
 * through getters. Nothing here parses, checks or converts the values, so coordinates, cell data
 * and the timestamp stay exactly as the text the caller passed in.
 */
package info.synergy.naidisharaebareli.model;

public class Activity_Data_Helper {
    String imei;
    String tran_id;
    String title;
    String location;
    String discription;
    String contact_no;
    String activity_code;
    String lat;
    String lon;
    String cell_id;
    String cell_loc;
    String datetime;
    /**
     * Argument order differs from the field order: tran_id comes first and imei second, then
     * contact_no and activity_code before title. Every parameter is a String, so two swapped
     * arguments still compile.
     */
    public Activity_Data_Helper(String tran_id,String imei,String contact_no,String activity_code,String title,String discription,String lat,String lon,String location,String cell_id,String cell_loc,String datetime) {
        this.imei= imei;
        this.tran_id = tran_id;
        this.title=title;
        this.location=location;
        this.discription = discription;
        this.contact_no = contact_no;
        this.activity_code = activity_code;
        this.lat = lat;
        this.lon = lon;
        this.cell_id = cell_id;
        this.cell_loc = cell_loc;
        this.datetime = datetime;
    }

    public String getImei() {
        return imei;
    }

    public String getTran_id() {
        return tran_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscription() {
        return discription;
    }

    public String getContact_no() {
        return contact_no;
    }
    public String getLocation() {
        return location;
    }
    public String getActivity_code() {
        return activity_code;
    }
    public String getLat() {
        return lat;
    }
    public String getLon() {
        return lon;
    }
    public String getCell_id() {
        return cell_id;
    }
    public String getCell_loc() {
        return cell_loc;
    }
    /**
     * Returns the datetime field under a different name.
     */
    public String getDATE() {
        return datetime;
    }
}
