/* Stand-in for ChatKit (not served): a message with content beyond text; Image messages have a picture. */
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
