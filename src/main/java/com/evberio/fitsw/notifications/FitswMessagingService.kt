package com.evberio.fitsw.notifications

import com.evberio.fitsw.application.FitswApplication
import com.evberio.fitsw.network.repository.MessagingRepository
import com.evberio.fitsw.utils.PrefManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.schedulers.Schedulers

/**
 * The app's receiver of push messages. A chat message joins the lines of its room's notification
 * (unless messages are turned off in the settings); any other push gets its own notification.
 * Every message then goes to the screens listening on FitswApplication.fcmSubject.
 */
class FitswMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val isChat = remoteMessage.data["type"].equals("chat_message", ignoreCase = true)
        val messagesOn = getSharedPreferences(packageName, MODE_PRIVATE).getBoolean("messaging_service", true)
        if (!isChat || messagesOn) {
            val body = remoteMessage.notification?.body.orEmpty()
            val roomId = if (isChat) remoteMessage.data["room_id"] else null
            val bodies = if (roomId == null) arrayListOf(body)
            else PushNotification.notificationBodies.getOrPut(roomId) { ArrayList() }.apply { add(body) }
            PushNotification.getInstance().showNotification(remoteMessage, bodies, roomId, this)
        }
        FitswApplication.get(this).fcmSubject.onNext(remoteMessage)
    }

    override fun onNewToken(token: String) {
        val user = PrefManager.getInstance(this).user ?: return
        val version = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        MessagingRepository.saveFirebaseToken(user, token, version).subscribeOn(Schedulers.io()).subscribe({}, {})
    }
}
