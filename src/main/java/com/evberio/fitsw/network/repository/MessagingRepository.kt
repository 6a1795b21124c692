/*
 * Sends chat, chat-room, scheduled-message, reaction and push-token requests for a user. Almost
 * every function reads the email and access token from user.dataNoArray and forwards them with a
 * fixed action string to a MessagingApiService method. The exceptions are sendMessageMultiple,
 * whose action comes from the caller, and saveFirebaseToken, which passes none. Several room
 * operations share chatRoomCRUD and differ only in the action and in which of the recipient-ids,
 * type, room-id and member fields are filled. @JvmStatic lets Java call these functions directly
 * on the class.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.ScheduledMessage
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.BaseChatRoomsData
import com.evberio.fitsw.model.revamped.ChatData
import com.evberio.fitsw.model.revamped.ChatRoomData
import com.evberio.fitsw.model.revamped.MessageReactionData
import com.evberio.fitsw.model.revamped.RecipientsData
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.MessagingApiService
import com.evberio.fitsw.utils.NetworkHelper
import io.reactivex.Observable
import io.reactivex.Single

object MessagingRepository {

    /**
     * One service instance, created when the object is first accessed and shared by all functions
     * below.
     */
    private var service: MessagingApiService = NetworkService.Factory.createApiService(MessagingApiService::class.java)

    @JvmStatic
    fun getChat(
            user: User,
            clientId: String,
            limit: Int?,
            offset: Int?
    ): Single<ApiResponse<List<ChatData>>> {
        // limit and offset are nullable and forwarded unchanged for paging.
        return service.getChat(user.dataNoArray.email, user.dataNoArray.accessToken, "getChat", clientId, limit, offset)
    }

    @JvmStatic
    fun getChatRooms(
            user: User,
            limit: Int?,
            offset: Int?,
    ): Single<ApiResponse<BaseChatRoomsData>> {
        return service.getChatRooms(user.dataNoArray.email, user.dataNoArray.accessToken, "getChatRooms", limit, offset)
    }

    @JvmStatic
    fun getChatRoom(
            user: User,
            room_id: String?,
            fetch_by_member_id: Int?,
            memberId: String?
    ): Single<ApiResponse<ChatRoomData>> {
        // Both lookup keys, the room id and the member-based pair fetch_by_member_id and
        // member_id, are passed through unchanged. The caller chooses which of them to fill.
        return service.chatRoomCRUD(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "getChatRoom",
                recipientIds =null,
                action_type =null,
                room_id = room_id,
                fetch_by_member_id = fetch_by_member_id,
                member_id = memberId
        )
    }

    @JvmStatic
    fun getChatRoomsByType(
            user: User,
            type: String
    ): Single<ApiResponse<ChatRoomData>> {
        // The requested type travels in the action_type field. All other room fields are null.
        return service.chatRoomCRUD(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "getChatRoomsByType",
                recipientIds =null,
                action_type =type,
                room_id = null,
                fetch_by_member_id = null,
                member_id = null
        )
    }

    @JvmStatic
    fun getPrivateChatRoomMember(
            user: User,
            memberId: String,
            limit: Int?,
            offset: Int?
    ): Single<ApiResponse<ChatRoomData>>{
        // Unlike getChatRoom above, this calls the service's own getChatRoom method with the same
        // action string. The arguments are a null, a fixed "1", the member id, and then the paging
        // values.
        return service.getChatRoom(user.dataNoArray.email, user.dataNoArray.accessToken,
                "getChatRoom",
                null,
                "1",
                memberId,
                limit,
                offset)
    }

    @JvmStatic
    fun deleteChatRoomMember(
            user: User,
            memberId: String,
            roomId: String
    ): Single<ApiResponse<ChatRoomData>>{
        // memberId.toInt() runs before any request is built, so a non-numeric id such as "abc"
        // throws NumberFormatException; "42" becomes the one-element list [42].
        return service.chatRoomCRUD(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "removeMembersFromChatRoom",
                recipientIds = arrayListOf(memberId.toInt()),
                action_type =null,
                room_id = roomId,
                fetch_by_member_id = null,
                member_id = null)
    }

    @JvmStatic
    fun addChatRoomMember(
            user: User,
            memberId: String,
            roomId: String
    ): Single<ApiResponse<ChatRoomData>>{
        // The positional arguments follow the same order as the named call above, so roomId lands
        // in room_id and the member list in recipientIds. As there, toInt() throws on a
        // non-numeric memberId.
        return service.chatRoomCRUD(user.dataNoArray.email, user.dataNoArray.accessToken,
        "addMembersToChatRoom",
        arrayListOf(memberId.toInt()),
        null,
        roomId,
        null,
        null)
    }

    @JvmStatic
    fun createChatRoom(
            user: User,
            groupIds: ArrayList<Int>
    ): Single<ApiResponse<ChatRoomData>>{
        // The given ids go in the recipientIds slot. No room id is sent, and the room data comes
        // back in the response.
        return service.chatRoomCRUD(user.dataNoArray.email, user.dataNoArray.accessToken,
        "createChatRoom",
        groupIds,
        null,
        null,
        null,
        null)
    }

    @JvmStatic
    fun deleteChatRoom(
            user: User,
            roomId: String
    ): Single<ApiResponse<ChatRoomData>>{
        // Only the room id, in the sixth position (room_id), and the action are set.
        return service.chatRoomCRUD(user.dataNoArray.email, user.dataNoArray.accessToken,
                "deleteChatRoom",
                null,
                null,
                roomId,
                null,
                null)
    }

    /**
     * The action is supplied by the caller rather than fixed. Recipients and tag ids are converted
     * by NetworkHelper into maps keyed "recipients" and "tag_ids", and the attachment is sent as
     * picture_url. This is the only function here that returns an Observable instead of a Single.
     */
    @JvmStatic
    fun sendMessageMultiple(
            user: User,
            message: String,
            recipients: List<String>,
            action: String,
            specifyByTag: Int?,
            tagIds: List<Int>?,
            attachment: String?,
    ): Observable<ApiResponse<RecipientsData>>{
        return service.sendMessageMultiple(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = action,
                message = message,
                recipients = NetworkHelper.stringListToMap("recipients", recipients),
                specifyByTag = specifyByTag,
                group_tag_ids = NetworkHelper.numberListToMap("tag_ids", tagIds),
                picture_url = attachment
        )
    }

    @JvmStatic
    fun scheduleMessage(
            user: User,
            recipients: List<String>,
            message: String,
            sendAt: String,
            sendToAll: Int,
            specifyByTag: Int?,
            tagIds: List<Int>?
    ): Single<ApiResponse<ScheduledMessage>> {

        // sendAt is forwarded unchanged as launchDate, and sendToAll as sendToAllCustomGroups. The
        // recipients and tag ids are converted into maps the same way as in sendMessageMultiple.
        return service.scheduleMessage(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "scheduleMessage",
                recipients = NetworkHelper.stringListToMap("recipients", recipients),
                message = message,
                launchDate = sendAt,
                sendToAllCustomGroups = sendToAll,
                specifyByTag = specifyByTag,
                group_tag_ids = NetworkHelper.numberListToMap("tag_ids", tagIds)
        )
    }

    @JvmStatic
    fun updateScheduledMessage(
            user: User,
            messageId: Int,
            newRecipients: List<String>,
            newMessage: String,
            newSendAt: String,
            sendToAll: Int,
            specifyByTag: Int?,
            tagIds: List<Int>?
    ): Single<ApiResponse<ScheduledMessage>> {

        // The recipient map is keyed "new_recipients" here rather than "recipients". messageId
        // selects the scheduled message being replaced.
        return service.updateScheduledMessage(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "updateScheduledMessage",
                newMessage = newMessage,
                newLaunchDate = newSendAt,
                newRecipients = NetworkHelper.stringListToMap("new_recipients", newRecipients),
                paramMessageId = messageId,
                sendToAllCustomGroups = sendToAll,
                specifyByTag = specifyByTag,
                group_tag_ids = NetworkHelper.numberListToMap("tag_ids", tagIds)
        )
    }

    @JvmStatic
    fun deleteScheduledMessage(user: User, messageId: Int): Single<ApiResponse<Any>> {
        // The response payload is typed Any, so callers get no structured result beyond
        // ApiResponse itself.
        return service.deleteScheduledMessage(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "deleteScheduledMessage",
                paramMessageId = messageId
        )
    }

    @JvmStatic
    fun deleteChatRoomMessages(user: User, messageIds: Array<Int>): Single<ApiResponse<Any>> {
        // The action string is "removeChatRoomMessages", and the id array is passed as is.
        return service.deleteChatRoomMessages(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "removeChatRoomMessages",
                chatRoomMessageIds = messageIds
        )
    }

    @JvmStatic
    fun getScheduledMessages(user: User): Single<ApiResponse<List<ScheduledMessage>>> {
        return service.getScheduledMessages(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "getScheduledMessages"
        )
    }

    /**
     * Sends an already-uploaded image by upload id to a single recipient, instead of carrying an
     * attachment with a message.
     */
    @Deprecated("Picture messages are now sent via sendMessageMultiple method.")
    @JvmStatic
    fun sendChatImage(
            user: User,
            uploadId: Int,
            recipientId: String
    ): Single<ApiResponse<ChatData>> {
        return service.sendChatImage(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "sendChatImage",
                uploadId = uploadId,
                recipientId = recipientId
        )
    }

    @JvmStatic
    fun sendChatMessage(
            user: User,
            message: String?,
            roomId: String,
            attachment: String? = null,
            mediaTypeId: Int? = null,
            isMemo: Boolean = false
    ): Single<ApiResponse<ChatRoomData>> {
        // isMemo is sent as encrypt "1" or "0". message is nullable, so an attachment can be sent
        // without text. The default values apply only to Kotlin callers, because without
        // @JvmOverloads Java must pass every argument.
        return service.createChatMessage(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "createChatMessage",
                message = message,
                room_id = roomId,
                attachment = attachment,
                media_type = mediaTypeId,
                encrypt = if (isMemo) "1" else "0"
        )
    }

    @JvmStatic
    fun sendMessageReaction(
            user: User, messageId: String, reactionId: String
    ): Single<ApiResponse<MessageReactionData>> {
        // Both the message id and the reaction id are sent as strings.
        return service.reactToChatMessage(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "reactToChatMessage",
                messageId = messageId,
                reactionId = reactionId
        )
    }

    @JvmStatic
    fun broadcastPrivateMessage(
            user: User, message: String?, recipients: ArrayList<Int>, attachment: String?
    ): Single<ApiResponse<ChatRoomData>> {
        // Unlike sendMessageMultiple, recipients are passed as an Int list directly, without
        // conversion through NetworkHelper.
        return service.broadcastPrivateMessage(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                action = "broadcastPrivateMessage",
                message = message,
                attachment = attachment,
                recipientIds = recipients
        )
    }

    @JvmStatic
    fun saveFirebaseToken(
            user: User, token: String, customAppVersion: String
    ): Single<ApiResponse<Any>> {
        // No action string is passed here. The token and the caller's app version go straight to
        // the service.
        return service.saveFirebaseToken(
                emailAddress = user.dataNoArray.email,
                accessToken = user.dataNoArray.accessToken,
                registrationToken = token,
                appVersion = customAppVersion
        )
    }

}
