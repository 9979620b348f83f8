/*
 * Carries one record of IMEI, tid, contact, latitude, longitude and date, all kept as strings. The
 * constructor fills them and the getters read them back; the class has no setters.
 */
package info.synergy.naidisharaebareli.model;

public class Prayer_Database_Helper {
String imei,cn,lat,lon,date,tid;
    /**
     * Parameters come in the order imei, tid, cn, lat, lon, date; cn is the value that getContact
     * returns.
     */
    public Prayer_Database_Helper(String imei, String tid, String cn, String lat, String lon, String date) {
        this.imei = imei;
        this.tid = tid;
        this.cn = cn;
        this.lat = lat;
        this.lon = lon;
        this.date = date;
    }

    public String getContact() {
        return cn;
    }

    public String getDate() {
        return date;
    }

    public String getImei() {
        return imei;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getTid() {
        return tid;
    }

}
