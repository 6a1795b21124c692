package com.evberio.fitsw.model;

/**
 * Answer of the backend to a changed settings field: success is "1" when it was stored, and
 * data.value is the field's value as stored.
 */
public class SettingsData {

    private String success;
    private String message;
    private Data data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
