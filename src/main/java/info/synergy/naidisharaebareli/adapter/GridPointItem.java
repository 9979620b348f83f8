/*
 * Holds one grid cell's school name, point count and total count as strings, with plain getters
 * and setters. toString returns the school name, so an ArrayAdapter showing these items displays
 * that name.
 */
package info.synergy.naidisharaebareli.adapter;

public class GridPointItem {

        private String schoolname;
        private String pointcount;
        private String totalcount;

    /**
     * Stores the first argument as schoolname and the second as pointcount. totalcount keeps its
     * current value, null for a new object, until setTotalcount is called.
     */
    public GridPointItem(String blockname, String leavecount) {
            this.schoolname = blockname;
            this.pointcount = leavecount;
            this.totalcount = totalcount;
        }

        public String getschoolname() {
            return schoolname;
        }

        public void setschoolname(String blockname) {
            this.schoolname = blockname;
        }

        public String getpointcount() {
            return pointcount;
        }

        public void setpointcount(String leavecount) {
            this.pointcount = leavecount;
        }

        public String getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }

        @Override
        public String toString() {
            return schoolname;
        }
    }
