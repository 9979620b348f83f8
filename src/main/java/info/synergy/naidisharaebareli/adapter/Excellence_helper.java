/*
 * Stores one excellence entry: the speech, its speaker, date, like status, transaction id and like
 * count, all as strings. Only the like count can change after construction.
 */
package info.synergy.naidisharaebareli.adapter;

public class Excellence_helper {

    String speech,speech_by,date,like_count,status,tranId;
    /**
     * The parameters come in a different order from the fields, with status and tranId before
     * like_count, so callers must pass them in that order.
     */
    public Excellence_helper(String speech,String speech_by,String date,String status,String tranId,String like_count){

        this.speech=speech;
        this.speech_by=speech_by;
        this.date=date;
        this.status=status;
        this.tranId=tranId;
        this.like_count=like_count;
    }

    /**
     * Returns the count string that the adapter shows before " Like".
     */
    public String getLike() {
        return like_count;
    }
    public void setLike(String like_count) {
        this.like_count = like_count;
    }

    public String getSpeech() {
        return speech;
    }

    public String getSpeech_by() {
        return speech_by;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTranId() {
        return tranId;
    }


}
