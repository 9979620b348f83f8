/*
 * Mutable pair of a teacher's code and name. Both stay null until the setters run, and the getters
 * return whatever was set last.
 */
package info.synergy.naidisharaebareli.model;

public class TeacherData {
    String teachCode, teachName;

    public String getTeachCode() {
        return teachCode;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachCode(String teachCode) {
        this.teachCode = teachCode;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }
}
