/*
 * Record for one learning post: content, date, id, status, title, teacher, school and like count,
 * all held as strings. Only the like count has a setter. LearningAdapter reads each getter when
 * drawing a row and compares status with "0" to pick the like icon.
 */
package info.synergy.naidisharaebareli.adapter;

public class Learning_Helper {
	String learning_content,learning_date,tran_id,status,title,teacher_name,school_name,like_count;


    /**
     * Arguments are stored in the order given: content, date, id, status, title, teacher, school,
     * like count. All are strings, so callers must keep that order.
     */
    public Learning_Helper(String content,String date,String id,String status,String title,String teacher_name,String school_name,String like_count){
		this.learning_content=content;
		this.learning_date=date;
		this.tran_id=id;
		this.status=status;
        this.title=title;
        this.teacher_name=teacher_name;
        this.school_name=school_name;
        this.like_count=like_count;
	}

    public String getLike(){
        return like_count;
    }

    public void setLike(String like_count)
    {
        this.like_count=like_count;
    }

    public String getSchool_name()
    {
        return school_name;
    }

    public String getTeacher_name()
    {
        return teacher_name;
    }
	
	public String getLearning_content(){
		return learning_content;
	}
	
	public String getLearning_date(){
		return learning_date;
	}
	
	public String getStatus(){
		return status;
	}
	
	public String getTran_id(){
		return tran_id;
	}

    public String getTitle(){
        return title;
    }
	
	
}
