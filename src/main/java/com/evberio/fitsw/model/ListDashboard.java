/*
 * Holds one entry of a trainer's client list as a mutable bean of three strings: two identifiers
 * and the name to display. The outer class only namespaces the nested type.
 */
package com.evberio.fitsw.model;

/** The trainer's client list. */
public class ListDashboard {

    /** One client of the list. */
    public static class ListDashboard_Detail {
        /**
         * clientIDNumber and clientUserID are separate identifiers with nothing tying them
         * together, so callers must pick the one the target call expects.
         */
        private String clientIDNumber;
        private String clientUserID;
        private String clientDisplayName;

        public String getClientIDNumber() {
            return clientIDNumber;
        }

        public void setClientIDNumber(String clientIDNumber) {
            this.clientIDNumber = clientIDNumber;
        }

        public String getClientUserID() {
            return clientUserID;
        }

        public void setClientUserID(String clientUserID) {
            this.clientUserID = clientUserID;
        }

        public String getClientDisplayName() {
            return clientDisplayName;
        }

        public void setClientDisplayName(String clientDisplayName) {
            this.clientDisplayName = clientDisplayName;
        }
    }
}
