/*
 * Describes one school by id, code and name, plus block, cluster and village codes, with a getter
 * and a setter for each field. The string fields start as empty strings rather than null, so an
 * object built with the no-argument constructor returns empty text until a setter runs. schoolId
 * starts at 0.
 */
package info.synergy.naidisharaebareli.model;

/**
 * School Object which has all its parameters
 */
public class SchoolName {
    int schoolId;
    String schoolCode = "";
    String schoolName = "";
    String blockCode = "";
    String clusterCode = "";
    String villageCode = "";

    public SchoolName() {
    }

    /**
     * schoolId is not a parameter of this constructor, so it stays 0 until setSchoolId is called.
     */
    public SchoolName(String schoolCode, String schoolName, String blockCode, String clusterCode, String villageCode) {
        this.schoolCode = schoolCode;
        this.schoolName = schoolName;
        this.blockCode = blockCode;
        this.clusterCode = clusterCode;
        this.villageCode = villageCode;
    }


    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClusterCode() {
        return clusterCode;
    }

    public void setClusterCode(String clusterCode) {
        this.clusterCode = clusterCode;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }
}
