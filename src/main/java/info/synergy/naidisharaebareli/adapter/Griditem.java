/*
 * Holds one grid cell's block name, leave count and total count as strings, with plain getters and
 * setters. toString returns the block name, so an ArrayAdapter showing these items displays that
 * name.
 */
package info.synergy.naidisharaebareli.adapter;

public class Griditem {


        private String blockname;
        private String leavecount;
        private String totalcount;

    /**
     * Stores the first argument as blockname and the second as leavecount. totalcount keeps its
     * current value, null for a new object, until setTotalcount is called.
     */
    public Griditem(String blockname, String leavecount) {
            this.blockname = blockname;
            this.leavecount = leavecount;
            this.totalcount = totalcount;
        }

        public String getBlockname() {
            return blockname;
        }

        public void setBlockname(String blockname) {
            this.blockname = blockname;
        }

        public String getLeavecount() {
            return leavecount;
        }

        public void setLeavecount(String leavecount) {
            this.leavecount = leavecount;
        }

        public String getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }

        @Override
        public String toString() {
            return blockname;
        }
    }
