/*
 * Holds one scoreboard entry of employee id, name, score and date, all as strings, read through
 * getters. The constructor takes the name first and the id third, which differs from the field
 * order.
 */
package info.synergy.naidisharaebareli.model;

public class Score_board_helper {
    String emp_id, emp_name, score, date;

    public Score_board_helper(String emp_name, String score, String emp_id, String date) {
        this.emp_id = emp_id;
        this.emp_name = emp_name;
        this.score = score;
        this.date = date;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getScore() {
        return score;
    }

    public String getDate() {
        return date;
    }
}
