/*
 * Declares the messaging calls, each a form-encoded POST to the PATH constant in the companion
 * object. Most carry email, access_token and action, then their own fields. List and array
 * parameters expand to one name[] pair per element, and @FieldMap maps add their entries to the
 * form as extra fields under their own keys. Every call returns a Single except
 * sendMessageMultiple, which returns an Observable.
 */
package com.evberio.fitsw.network.apiservice

import com.evberio.fitsw.model.ScheduledMessage
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.BaseChatRoomsData
import com.evberio.fitsw.model.revamped.ChatData
import com.evberio.fitsw.model.revamped.ChatRoomData
import com.evberio.fitsw.model.revamped.MessageReactionData
import com.evberio.fitsw.model.revamped.RecipientsData
import com.evberio.fitsw.model.revamped.user.ExternalUser
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Chats, chat rooms and messages to several clients. A null field is left out of the form. */
interface MessagingApiService {

    /**
     * clientId is required, while limit and offset are optional paging values; the reply is a list
     * of ChatData.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun getChat(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("clientId") clientId: String,
        @Field("limit") limit: Int?,
        @Field("offset") offset: Int?
    ): Single<ApiResponse<List<ChatData>>>

    /**
     * Takes only the paging values beyond the common fields and reads a BaseChatRoomsData.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun getChatRooms(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("limit") limit: Int?,
        @Field("offset") offset: Int?
    ): Single<ApiResponse<BaseChatRoomsData>>

    /**
     * Each recipientIds element becomes its own recipientIds[] pair. fetch_by_member_id is an Int
     * here but a String in getChatRoom; both reach the form as text.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun chatRoomCRUD(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("recipientIds[]") recipientIds: ArrayList<Int>?,
        @Field("action_type") action_type: String?,
        @Field("room_id") room_id: String?,
        @Field("fetch_by_member_id") fetch_by_member_id: Int?,
        @Field("member_id") member_id: String?
    ): Single<ApiResponse<ChatRoomData>>

    /**
     * fetch_by_member_id and member_id are non-null, so both are always sent, while room_id, limit
     * and offset may be omitted.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun getChatRoom(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("room_id") roomId: String?,
        @Field("fetch_by_member_id") fetchByMemberId: String,
        @Field("member_id") memberId: String,
        @Field("limit") limit: Int?,
        @Field("offset") offset: Int?
    ): Single<ApiResponse<ChatRoomData>>

    /**
     * Entries of recipients and group_tag_ids are added under their own keys, so the caller
     * chooses those field names. This is the only call that returns an Observable.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun sendMessageMultiple(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("message") message: String,
        @FieldMap recipients: Map<String, String>,
        @Field("specifyByTag") specifyByTag: Int?,
        @FieldMap group_tag_ids: Map<String, String>?,
        @Field("picture_url") picture_url: String?
    ): Observable<ApiResponse<RecipientsData>>

    /**
     * sendToAllCustomGroups is a non-null Int and is always sent, while specifyByTag may be
     * dropped. launchDate goes out as the given string.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun scheduleMessage(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @FieldMap recipients: Map<String, String>,
        @Field("message") message: String,
        @Field("launchDate") launchDate: String,
        @Field("sendToAllCustomGroups") sendToAllCustomGroups: Int,
        @Field("specifyByTag") specifyByTag: Int?,
        @FieldMap group_tag_ids: Map<String, String>?
    ): Single<ApiResponse<ScheduledMessage>>

    /**
     * Identifies the message by the messageId field and sends the new text, launch date and
     * recipient map under the new-prefixed field names.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun updateScheduledMessage(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("newMessage") newMessage: String,
        @Field("newLaunchDate") newLaunchDate: String,
        @FieldMap newRecipients: Map<String, String>,
        @Field("messageId") paramMessageId: Int,
        @Field("sendToAllCustomGroups") sendToAllCustomGroups: Int,
        @Field("specifyByTag") specifyByTag: Int?,
        @FieldMap group_tag_ids: Map<String, String>?
    ): Single<ApiResponse<ScheduledMessage>>

    /**
     * The paramMessageId argument is sent under the field name messageId; the reply data is read
     * as Any.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun deleteScheduledMessage(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("messageId") paramMessageId: Int
    ): Single<ApiResponse<Any>>

    /**
     * Each id in the array is its own chatRoomMessageIds[] pair, e.g. [5, 8] sends two such pairs.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun deleteChatRoomMessages(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("chatRoomMessageIds[]") chatRoomMessageIds: Array<Int>
    ): Single<ApiResponse<Any>>

    /**
     * Lists ScheduledMessage entries using only email, access_token and action.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun getScheduledMessages(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String
    ): Single<ApiResponse<List<ScheduledMessage>>>

    /**
     * Sends an uploadId and a recipientId, both required; the reply is read as one ChatData.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun sendChatImage(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("uploadId") uploadId: Int,
        @Field("recipientId") recipientId: String
    ): Single<ApiResponse<ChatData>>

    /**
     * room_id and encrypt are required strings, while message, attachment and media_type may each
     * be omitted; the reply is a ChatRoomData.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun createChatMessage(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("message") message: String?,
        @Field("room_id") room_id: String,
        @Field("attachment") attachment: String?,
        @Field("media_type") media_type: Int?,
        @Field("encrypt") encrypt: String
    ): Single<ApiResponse<ChatRoomData>>

    /**
     * messageId and reactionId are both strings here; the reply is read as MessageReactionData.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun reactToChatMessage(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("messageId") messageId: String,
        @Field("reactionId") reactionId: String
    ): Single<ApiResponse<MessageReactionData>>

    /**
     * recipientIds is non-null, but an empty list adds no recipientIds[] pair at all.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun broadcastPrivateMessage(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("message") message: String?,
        @Field("attachment") attachment: String?,
        @Field("recipientIds[]") recipientIds: ArrayList<Int>
    ): Single<ApiResponse<ChatRoomData>>

    /**
     * This is the only call here with no action field: it posts the registration token and app
     * version alongside email and access_token.
     */
    @FormUrlEncoded
    @POST(PATH)
    fun saveFirebaseToken(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("registrationToken") registrationToken: String,
        @Field("appVersion") appVersion: String
    ): Single<ApiResponse<Any>>

    /** The users of a kind the signed-in one can message: action getClientList or getTrainerList. */
    @FormUrlEncoded
    @POST(PATH)
    fun getExternalUsers(
        @Field("email") emailAddress: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String
    ): Single<ApiResponse<List<ExternalUser>>>

    companion object {
        const val PATH = "api/messaging/api.php"
    }
}
