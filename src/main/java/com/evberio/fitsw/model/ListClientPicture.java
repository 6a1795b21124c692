/*
 * Keeps the data of one progress picture as a mutable bean with a getter and a setter per field.
 * ClientPicture implements Serializable and all its fields are Strings, so a whole picture can be
 * put into a Bundle or Intent extra or written to an object stream.
 */
package com.evberio.fitsw.model;

import java.io.Serializable;

/** Progress pictures of a client. */
public class ListClientPicture {

    /** One picture: its id, stored name, address, date ("yyyy-MM-dd") and caption. */
    public static class ClientPicture implements Serializable {
        /**
         * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
         * changing members makes copies serialized earlier fail to load.
         */
        private String pictureID;
        private String pictureName;
        private String url;
        private String shortDate;
        private String caption;
        /**
         * Nothing here derives sanitizedCaption from caption, so each has to be set on its own.
         */
        private String sanitizedCaption;

        public String getPictureID() {
            return pictureID;
        }

        public void setPictureID(String pictureID) {
            this.pictureID = pictureID;
        }

        public String getPictureName() {
            return pictureName;
        }

        public void setPictureName(String pictureName) {
            this.pictureName = pictureName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShortDate() {
            return shortDate;
        }

        public void setShortDate(String shortDate) {
            this.shortDate = shortDate;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getSanitizedCaption() {
            return sanitizedCaption;
        }

        public void setSanitizedCaption(String sanitizedCaption) {
            this.sanitizedCaption = sanitizedCaption;
        }
    }
}
