/*
 * Holds values for the whole process as plain fields on the Application object. Every activity
 * that casts getApplication(), as Activity_Details does, or calls getInstance sees the same values
 * while the process lives. Each value goes in through a setter and out through a getter, with no
 * checks or conversion. Several accessor pairs use names that differ from their fields, and the
 * field each one touches is noted below. Nothing saves these fields, so a new process starts them
 * again at their defaults.
 */
package info.synergy.naidisharaebareli;

import android.support.multidex.MultiDexApplication;

/**
 * The casts to this class in Activity_Details work only when this class is the app's application
 * class.
 */
public class ApplicationController extends MultiDexApplication {
    /**
     * Numeric fields default to 0 and are never checked, so a getter called before its setter
     * returns 0 rather than failing.
     */
    private double mainlongituted;
    private double mainlatitude;

    private float totalFare;

    private float nightfare;

    private double currentlongituted;

    private double currentlatitude;

    private String ptime;

    private String jobType;

    private double tripWaitingFare;

    private String ipAddress;

    private double calculatedFare;

    /**
     * Read and written through getTripWaitingTime and setTripWaitingTime; the field is spelled
     * differently from those accessors.
     */
    private long tripWatingTime;

    private String dropLongitute;

    private String dropLatitute;

    private String amount;

    private String dropTime;

    private String pickupLongitute;

    private String distance;

    private String pickupLatitute;

    private String dropLocation;

    private String pickupLocation;

    private String pickupTime;

    private String customerPhoneNo;

    private String customerName;

    private String pickAddress;

    private String dropAddress;

    private String jobDate;

    /**
     * These fields start as null, so their getters return null until set. vecType is reached
     * through getvechile and setvechile, orderNumber through getpaswrd and setpaswrd, setGSIMID
     * through getGSIMID, and nationality through getnational.
     */
    private String commadNo,empID, imei, commandId, vecType, orderNumber, serverUrl, TranID,setGSIMID,nationality,offertype;
    /**
     * userID and orderID start as empty strings rather than null, so their getters return null
     * only if a caller has passed null to the setter.
     */
    private String userID = "";
    private String orderID = "";

    /**
     * Assigned only in onCreate; being static, it lets code without a Context reach the
     * application object through getInstance.
     */
    private static ApplicationController mInstance;

    /**
     * activity_code receives the tran value that Activity_Details stores on a button tap. versionv
     * and likecount sit behind getversion_value and getlikecount_value.
     */
    private String offertypevalue,activity_code,activity_title,version,versionv,likecount;

    public void setTranID(String tranID) {
        this.TranID = tranID;
    }

    public String getTranID() {
        return this.TranID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the instance after super.onCreate; until this line runs, getInstance returns
        // null.
        mInstance = this;
    }

    /**
     * Returns the instance stored by onCreate, or null if called before the application's onCreate
     * has run.
     */
    public static synchronized ApplicationController getInstance() {
        return mInstance;
    }
    /**
     * No-argument constructor for the platform to create the application object; it sets nothing,
     * so all state begins at field defaults.
     */
    public ApplicationController() {
    }

    public String getempID() {
        return empID;
    }

    /**
     * Returns the field named setGSIMID, which the setGSIMID method writes.
     */
    public String getGSIMID() {
        return setGSIMID;
    }

    public void setempID(String empID) {
        this.empID = empID;
    }

    public void setGSIMID(String setGSIMID) {
        this.setGSIMID = setGSIMID;
    }

    public String getUserID() {
        return userID;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public void setvechile(String vecType) {
        this.vecType = vecType;
    }
    /**
     * Returns the code that Activity_Details shows in its header and sends to the server as SN.
     */
    public String getvechile() {
        return vecType;
    }

    public String getPickAddress() {
        return pickAddress;
    }
    public void setPickAddress(String pickAddress) {
        this.pickAddress = pickAddress;
    }
    public String getDropAddress() {
        return dropAddress;
    }
    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public String getnational() {
        return nationality;
    }

    public void setnational(String nationality) {
        this.nationality = nationality;
    }
    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    /**
     * Reads the orderID field; setMailid writes that same field.
     */
    public String getMailid() {
        return orderID;
    }

    public void setMailid(String orderID) {
        this.orderID = orderID;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    public String getCommadNo() {
        return commadNo;
    }

    public void setCommadNo(String commadNo) {
        this.commadNo = commadNo;
    }
    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }
    /**
     * Reads the orderNumber field, which setpaswrd writes.
     */
    public String getpaswrd() {
        return orderNumber;
    }

    public void setpaswrd(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerPhoneNo(String customerPhoneNo) {
        this.customerPhoneNo = customerPhoneNo;
    }

    public String getCustomerPhoneNo() {
        return customerPhoneNo;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public void setDropLocation(String dropLocation) {
        this.dropLocation = dropLocation;
    }

    public String getDropLocation() {
        return dropLocation;
    }

    /**
     * Writes the distance field, which getDistance reads back; the two names do not match.
     */
    public void setJobDistance(String distance) {
        this.distance = distance;
    }

    public void setDropTime(String dropTime) {
        this.dropTime = dropTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDropTime() {
        return dropTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getDistance() {
        return distance;
    }

    public String getPickupLatitute() {
        return pickupLatitute;
    }

    public void setPickupLatitute(String pickupLatitute) {
        this.pickupLatitute = pickupLatitute;
    }

    public String getPickupLongitute() {
        return pickupLongitute;
    }

    public void setPickupLongitute(String pickupLongitute) {
        this.pickupLongitute = pickupLongitute;
    }

    public String getDropLatitute() {
        return dropLatitute;
    }

    public void setDropLatitute(String dropLatitute) {
        this.dropLatitute = dropLatitute;
    }

    public String getDropLongitute() {
        return dropLongitute;
    }

    public void setDropLongitute(String dropLongitute) {
        this.dropLongitute = dropLongitute;
    }

    public void setTripWaitingTime(long tripWatingTime) {
        this.tripWatingTime = tripWatingTime;
    }

    public long getTripWaitingTime() {
        return tripWatingTime;
    }

    public void setCalculatedFare(double calculatedFare) {
        this.calculatedFare = calculatedFare;
    }

    public double getCalculatedFare() {
        return calculatedFare;
    }

    public void setIPaddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIPaddress() {
        return ipAddress;
    }

    public void setTripWaitingFare(double tripWaitingFare) {
        this.tripWaitingFare = tripWaitingFare;
    }

    public double getTripWaitingFare() {
        return tripWaitingFare;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobType() {
        return jobType;
    }

    /**
     * ptime is kept apart from pickupTime, so setPicktime and setPickupTime write different
     * fields.
     */
    public void setPicktime(String ptime) {
        this.ptime = ptime;
    }

    public String getPicktime() {
        return ptime;
    }

    public void setCurrentlatitude(double currentlatitude) {
        this.currentlatitude = currentlatitude;
    }

    public double getCurrentlatitude() {
        return currentlatitude;
    }

    /**
     * Writes currentlongituted. The current latitude and longitude are stored apart from the pair
     * that setlatitude and setlongitude write.
     */
    public void setCurrentlongitude(double currentlongituted) {
        this.currentlongituted = currentlongituted;
    }

    public double getCurrentlongitude() {
        return currentlongituted;
    }

    /**
     * nightfare and totalFare are floats, unlike the double fare fields, so values stored here
     * keep only float precision.
     */
    public void setnightfare(float nightfare) {
        this.nightfare = nightfare;
    }

    public float getnightfare() {
        return nightfare;
    }

    public void settotalfare(float totalFare) {
        this.totalFare = totalFare;
    }

    public float gettotalfare() {
        return totalFare;
    }

    public void setlatitude(double mainlatitude) {
        this.mainlatitude = mainlatitude;
    }

    public double getlatitude() {
        return mainlatitude;
    }

    public void setlongitude(double mainlongituted) {
        this.mainlongituted = mainlongituted;
    }

    public double getlongitude() {
        return mainlongituted;
    }



    public String getoffertype() {
        return offertype;
    }

    public void setoffertype(String offertype) {
        this.offertype = offertype;
    }

    public String getoffertypevalue() {
        return offertypevalue;
    }

    public void setoffertypevalue(String offertypevalue) {
        this.offertypevalue = offertypevalue;
    }

    public String getactivitycode() {
        return activity_code;
    }

    /**
     * The parameter is named title, but the value goes into activity_code; Activity_Details passes
     * the tapped row's tran value here.
     */
    public void setactivitycode(String title) {
        this.activity_code = title;
    }
    public String getactivitytitle() {
        return activity_title;
    }

    /**
     * Writes activity_title; the parameter name report does not change which field is set.
     */
    public void setactivitytitle(String report) {
        this.activity_title = report;
    }

    public String getversion() {
        return version;
    }

    public void setversion(String title) {
        this.version = title;
    }
    public String getversion_value() {
        return versionv;
    }

    /**
     * Writes versionv, which getversion_value returns; getversion reads the separate version
     * field.
     */
    public void setversion_value(String report) {
        this.versionv = report;
    }
    public String getlikecount_value() {
        return likecount;
    }

    /**
     * Writes likecount, which getlikecount_value reads back.
     */
    public void setlikecount_value(String report) {
        this.likecount = report;
    }

}
